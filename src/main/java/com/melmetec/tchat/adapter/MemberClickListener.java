package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.group.QueryGroupResult;

/**
 * Click handler for one group member row; each instance is bound to a single member when the row
 * is built.
 */
class MemberClickListener implements View.OnClickListener {
    final BaseMemberAdapter adapter;

    private final QueryGroupResult.UserInfor memberInfo;

    MemberClickListener(final BaseMemberAdapter adapter, final QueryGroupResult.UserInfor memberInfo) {
        this.adapter = adapter;
        this.memberInfo = memberInfo;
    }

    @Override
    public void onClick(final View v) {
        this.adapter.dismissPopup();
        // Runs after the popup is closed, passing true to remindMembers for the member bound
        // to this row.
        this.adapter.remindMembers(this.memberInfo, true);
    }
}
