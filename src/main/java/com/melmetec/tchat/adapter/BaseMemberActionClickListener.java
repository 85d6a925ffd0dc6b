/*
 * Forwards a tap on a group member's action control to the adapter's member listener as
 * onNoticeAll, with that member's info.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.util.TimeUtil;

class BaseMemberActionClickListener implements View.OnClickListener {
    final BaseMemberAdapter adapter;
    private final QueryGroupResult.UserInfor userInfo;

    BaseMemberActionClickListener(BaseMemberAdapter adapter, QueryGroupResult.UserInfor userInfo) {
        this.adapter = adapter;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        if (userInfo == null) {
            return;
        }
        // Nothing is sent when userInfo is null, when no listener is set, or when TimeUtil reports
        // the tap as a fast double click.
        if (adapter.memberListener != null && !TimeUtil.isFastDoubleClick()) {
            adapter.memberListener.onNoticeAll(userInfo);
        }
    }

}
