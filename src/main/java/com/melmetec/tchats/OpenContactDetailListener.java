/*
 * Opens SsContactDetailActivity for MessageInfoActivity's conversation, passing its id as uaId and
 * type_key 3, with a push-left transition.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

import com.valtetro.yunkang.R;

class OpenContactDetailListener implements View.OnClickListener {
    final MessageInfoActivity activity;

    OpenContactDetailListener(MessageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 查看联系人信息
        Intent contactIntent = new Intent(activity, SsContactDetailActivity.class);
        contactIntent.putExtra("uaId", activity.conversationId);
        contactIntent.putExtra("type_key", 3);
        activity.startActivity(contactIntent);
        // overridePendingTransition has to follow startActivity to apply to this launch.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
