/*
 * Handles taps on the invite-contacts dialog. Position 0 closes the activity, position 1 calls
 * inviteSelected() on it, and other positions do nothing. onClick always returns false.
 */
package com.melmetec.tchats.ss;

class InviteContactFriendDialogListener implements com.melmetec.tchat.listener.PositionClickListener {
    final SsInviteContactFriendActivity activity;

    InviteContactFriendDialogListener(SsInviteContactFriendActivity paramInviteContactFriendActivity) {
        this.activity = paramInviteContactFriendActivity;
    }

    @Override
    public boolean onClick(int position) {
        switch (position) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                this.activity.inviteSelected();
                break;
        }
        return false;
    }
}
