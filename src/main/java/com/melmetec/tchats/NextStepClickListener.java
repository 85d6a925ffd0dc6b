/*
 * Checks the account activation form and moves on to SsSetMyInfo. It hides the keyboard, checks
 * the phone number through RegisterLoginController, compares the typed code with the one the
 * activity holds, and requires the terms checkbox. The first failed check stops the click, and the
 * code and terms checks show a dialog. When all pass, phone, password and code go to the next
 * screen as extras.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchats.ss.SsSetMyInfo;
import com.valtetro.yunkang.R;

class NextStepClickListener implements android.view.View.OnClickListener {
    final ActivateAccountActivity activity;

    NextStepClickListener(ActivateAccountActivity activateaccountactivity) {
        activity = activateaccountactivity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.closeInputMethod(activity);
            // If the phone check returns false, the click ends here with no further message from
            // this method.
            if(RegisterLoginController.getInstance().checkTelephoneWithDialog(activity.phoneEdit.getText().toString(), activity.topLayout, activity)) {
                // Exact, case-sensitive comparison; if verifyCode is null, this check always
                // fails.
                if(!activity.securityCodeEdit.getText().toString().equals(activity.verifyCode)) {
                    // The message is shown through the activity's cancelable loading dialog.
                    activity.showCanceableLoadingDlg("\u9A8C\u8BC1\u7801\u4E0D\u6B63\u786E");
                } else if(!activity.agreeCheck.isChecked()) {
                    activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.termsofagreement));
                } else {
                    Intent intent = new Intent(activity, SsSetMyInfo.class);
                    intent.putExtra("phone", activity.phoneEdit.getText().toString());
                    // The password is passed as typed, not hashed.
                    intent.putExtra("password", activity.pwdEdit.getText().toString());
                    intent.putExtra("code", activity.securityCodeEdit.getText().toString());
                    activity.startActivity(intent);
                }
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
