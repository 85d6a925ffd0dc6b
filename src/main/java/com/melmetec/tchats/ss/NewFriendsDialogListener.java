/*
 * Handles taps on the new-friends dialog. Position 0 finishes the activity, and position 1 opens
 * SsAddFriendMainActivity with the left-push enter and exit animations. Other positions do
 * nothing, and onClick always returns false.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.util.ActivityNavigator;
import com.valtetro.yunkang.R;

class NewFriendsDialogListener implements com.melmetec.tchat.listener.PositionClickListener {
    final SsNewFriendsActivity activity;

    NewFriendsDialogListener(SsNewFriendsActivity paramNewFriendsActivity) {
        this.activity = paramNewFriendsActivity;
    }

    @Override
    public boolean onClick(int paramInt) {
        if (paramInt == 0) {
            this.activity.finish();
        }
        if (paramInt == 1) {
            ActivityNavigator.open(this.activity, SsAddFriendMainActivity.class, false);
            this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        return false;
    }
}
