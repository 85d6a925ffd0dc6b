/*
 * Forwards a tap on a meeting member to the adapter's member listener as onNoticeOne, and does
 * nothing when no listener is set. userInfo is passed as given, even if null.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.group.QueryGroupResult;

class MeetingDetailClickListener implements View.OnClickListener {
    final MeetingDetailAdapter adapter;
    private final QueryGroupResult.UserInfor userInfo;

    MeetingDetailClickListener(MeetingDetailAdapter adapter, QueryGroupResult.UserInfor userInfo) {
        this.adapter = adapter;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        if (adapter.memberListener != null) {
            adapter.memberListener.onNoticeOne(userInfo);
        }
    }


}
