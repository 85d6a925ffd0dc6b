/*
 * Handles taps on the apply-info edit dialog. Position 0 finishes whatever activity is on top of
 * ActivityStack rather than this activity directly, and position 1 calls submitEdit(). onClick
 * always returns false.
 */
package com.melmetec.tchats.ss;

class ModifyApplyInfoDialogListener implements com.melmetec.tchat.listener.PositionClickListener {
    final SsModifyApplyInfoActivity activity;

    ModifyApplyInfoDialogListener(SsModifyApplyInfoActivity paramModifyApplyInfoActivity) {
        this.activity = paramModifyApplyInfoActivity;
    }

    @Override
    public boolean onClick(int position) {
        if (position == 0) {
            com.melmetec.tchat.management.activity.ActivityStack.getInstance().finishTopActivity();
        } else if (position == 1) {
            this.activity.submitEdit();
        }
        return false;
    }
}
