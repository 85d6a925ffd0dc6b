/*
 * Routes clicks on the group info screen by view id. The name row opens name editing and the clear
 * button clears the message record. The exit button asks the creator to confirm dissolving the
 * group and anyone else to confirm leaving it.
 */
package com.melmetec.tchats;

import android.view.View;

import com.valtetro.yunkang.R;

/**
 * 群组点击事件
 */
class GroupInfoClickListener implements View.OnClickListener {

    final GroupInfoActivity activity;

    GroupInfoClickListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_group_name:
                activity.jumpToModifyGroupName();
                break;

            case R.id.btn_clear_msg:
                activity.clearMsgRecord();
                break;

            case R.id.btn_exit_group:
                if (activity.isGroupCreator()) {
                    // 群创建者
                    activity.confirmDismissGroup();
                } else {
                    // 非群创建者，退出群
                    activity.confirmLeaveGroup();
                }
                break;

            // Views with any other id are ignored, so one listener can serve all three controls.
            default:
                break;
        }
    }
}
