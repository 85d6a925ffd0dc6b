/*
 * Click handler for the reset-password screen's back control; it sends the click to the activity's
 * onBackPressed, so the screen reacts as if the back key were pressed.
 */
package com.melmetec.tchats;

import android.view.View;

class ResetPwdBackClickListener implements View.OnClickListener {

    final WiResetUserPwdActivity activity;

    ResetPwdBackClickListener(WiResetUserPwdActivity activity) {
        this.activity = activity;
    }

    /**
     * Behaves the same as the system back key.
     */
    @Override
    public void onClick(View arg0) {
        activity.onBackPressed();
    }
}
