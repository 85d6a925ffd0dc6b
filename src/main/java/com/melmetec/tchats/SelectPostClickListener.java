/*
 * Opens the post picker for one organisation row. It passes the row position and the row's current
 * postId, with editType 6 and request code 100, the same request code the organisation picker
 * uses.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

/**
 * 跳转到职务选择界面
 */
class SelectPostClickListener implements View.OnClickListener {

    final BaseContactDetailEditActivity activity;
    private final int position;
    private final BaseContactDetailEditActivity.OrgEntry item;

    SelectPostClickListener(BaseContactDetailEditActivity activity, int position, BaseContactDetailEditActivity.OrgEntry item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity,SelectPostInfoActivity.class);
        intent.putExtra("from_key", 1);
        intent.putExtra("position", position);
        //获取当前显示的职务
        int postId = item.postId;
        intent.putExtra("selected_postId", postId);
        intent.putExtra("editType", 6);
        activity.startActivityForResult(intent, 100);
    }
}
