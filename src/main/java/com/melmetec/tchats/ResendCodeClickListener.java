/*
 * Resend-code click handler. It runs only when the phone number passes checkTelephone and the
 * verify-code request returns true. It then starts the countdown, makes the get-code view
 * unclickable and enables the code input.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.controller2.RegisterLoginController;

class ResendCodeClickListener implements View.OnClickListener {

    final WiResetUserPwdActivity activity;

    ResendCodeClickListener(WiResetUserPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (RegisterLoginController.getInstance().checkTelephone(activity.phoneNumber)) {      //判断手机号输入
            // If either check fails, the views are left exactly as they were.
            if(RegisterLoginController.getInstance().requestVerifyCode(activity.phoneNumber.toString(), 4)){
                activity.startCountdown();
                activity.getCodeLayout.setClickable(false);
                activity.securityCodeInput.setEnabled(true);
            }
        }
    }
}
