/*
 * Builds and sends a login with a verification code from TerminalVerifyActivity. Phone and
 * password must pass the RegisterLoginController checks, the password is hashed with md5Hex, and
 * the typed code must pass checkVerifyCode. The arguments then become a login request stored on
 * the activity, and the next button is disabled only when sendLogin returns true.
 */
package com.melmetec.tchats;

import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.LoginArguments;

class RegisterLoginClickListener implements android.view.View.OnClickListener {
    final TerminalVerifyActivity activity;

    RegisterLoginClickListener(TerminalVerifyActivity terminalverifyactivity) {
        activity = terminalverifyactivity;
    }

    @Override
    public void onClick(View view) {
        LoginArguments loginArguments = new LoginArguments();
        // Auto-login is off for this manual login.
        loginArguments.setAutoLogin(false);
        if(RegisterLoginController.getInstance().checkTelephone(activity.phoneNumber) && RegisterLoginController.getInstance().checkPassword(activity.password)) {
            String s = RegisterLoginController.getInstance().md5Hex(activity.password);
            // An empty hash is logged as an event and the click ends without sending.
            if(TextUtils.isEmpty(s)) {
                Logger.logEvent("RegisterLoginOperation", null, "", "loginBigin", "paMd5 is null");
            } else if(RegisterLoginController.getInstance().checkVerifyCode(activity.securityCodeInput.getText().toString())) {
                loginArguments.setVerfyCode(activity.securityCodeInput.getText().toString());
                loginArguments.setAccount(activity.phoneNumber);
                // Only the hash is set as the password, never the plain text.
                loginArguments.setPassWd(s);
                // Stored on the activity even when the build returns null.
                activity.loginRequest = RegisterLoginController.getInstance().buildLoginRequest(loginArguments);
                // The button is disabled only after a send that returns true, so after a failed
                // send the user can tap again.
                if(activity.loginRequest != null && RegisterLoginController.getInstance().sendLogin(activity.loginRequest, true))
                    activity.nextButton.setEnabled(false);
            }
        }
    }
}
