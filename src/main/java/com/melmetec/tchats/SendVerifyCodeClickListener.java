/*
 * Requests a verification code for the activity's phone number. Only if the request is accepted
 * does it start the resend countdown, make the resend button unclickable and enable code entry.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.controller2.RegisterLoginController;

class SendVerifyCodeClickListener implements android.view.View.OnClickListener {
    final TerminalVerifyActivity activity;

    SendVerifyCodeClickListener(TerminalVerifyActivity terminalverifyactivity) {
        activity = terminalverifyactivity;
    }

    @Override
    public void onClick(View view) {
        // The value 2 is passed as it is to requestVerifyCode.
        if(RegisterLoginController.getInstance().requestVerifyCode(activity.phoneNumber, 2)) {
            activity.startCountdown();
            // Resend stays blocked until TerminalVerifyCountdownHandler unlocks it at zero.
            activity.resendButton.setClickable(false);
            // Code entry is enabled only after a request returns true.
            activity.securityCodeInput.setEnabled(true);
        }
    }
}
