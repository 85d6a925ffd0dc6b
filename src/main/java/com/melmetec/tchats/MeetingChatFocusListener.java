package com.melmetec.tchats;

import android.view.View;

class MeetingChatFocusListener implements View.OnFocusChangeListener {
    final MeetingChatActivity activity;

    MeetingChatFocusListener(MeetingChatActivity activity) {
        this.activity = activity;
    }

    /** 输入栏获取焦点时显示顶部布局并隐藏成员列表 */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only while collapsed. topExpanded becomes true, so a repeated focus does nothing.
        if(hasFocus && !activity.topExpanded) {
            activity.topLayout.setVisibility(View.VISIBLE);
            activity.membersListView.setVisibility(View.GONE);
            activity.topExpanded = !activity.topExpanded;
        }
    }
}
