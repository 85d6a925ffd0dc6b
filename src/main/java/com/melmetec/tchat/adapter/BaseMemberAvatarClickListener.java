/*
 * Passes a tap on a member's avatar to the adapter's member listener as onNoticeOne. Unlike the
 * action listener, it has no null or double-click guard, so a null userInfo reaches the listener
 * as is.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.group.QueryGroupResult;

class BaseMemberAvatarClickListener implements View.OnClickListener {
    final BaseMemberAdapter adapter;
    private final QueryGroupResult.UserInfor userInfo;

    BaseMemberAvatarClickListener(BaseMemberAdapter adapter, QueryGroupResult.UserInfor userInfo) {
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
