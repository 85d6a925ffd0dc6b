/*
 * Confirm button handler that stores the typed new number in verifyPhone, shows a loading dialog,
 * then calls changePhone with that number and the code field's text.
 */
package com.melmetec.tchats.ss;

import android.view.View;

class ChangePhoneConfirmListener implements View.OnClickListener
{
    final SsSettingSafeChangePhoneActivity activity;

    ChangePhoneConfirmListener(SsSettingSafeChangePhoneActivity activity)
    {
        this.activity = activity;

    }

    @Override
    public void onClick(View v)
    {
        activity.verifyPhone = activity.newPhoneEdit.getText().toString();
        activity.codeEdit.getText().toString();
        activity.showLoadingDlg("正在更改...");
        // The code is read from codeEdit at click time, so whatever the field holds now is what
        // gets submitted.
        activity.changePhone(activity.verifyPhone, activity.codeEdit.getText().toString());
    }

}
