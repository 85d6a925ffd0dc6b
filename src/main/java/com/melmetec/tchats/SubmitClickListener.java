/*
 * Click handler that calls submitReset, whereas the Enter key listener calls submitRegister
 * instead.
 */
package com.melmetec.tchats;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final WiResetUserPwdActivity activity;

    SubmitClickListener(WiResetUserPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitReset();
    }
}
