/*
 * Send-code button handler for the change-phone screen. It hides the keyboard and records
 * verifyType and the typed number. It then runs three guards in order: a fast-click check, the
 * controller's phone format check with its own dialog, and a comparison with the current phone.
 * Only when all three pass does it call requestVerifyCode.
 */
package com.melmetec.tchats.ss;

import android.view.View;

import com.melmetec.tchat.config.UserConfig;
import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.util.TimeUtils;

/**
 * Change phone submit listeners.
 */
class ChangePhoneSubmitListener implements View.OnClickListener
{
    final SsSettingSafeChangePhoneActivity activity;

    ChangePhoneSubmitListener(SsSettingSafeChangePhoneActivity activity)
    {
        this.activity = activity;    
    }

    @Override
    public void onClick(View v)
    {
        activity.closeInputMethod(activity);
        // Verification type used when requesting the verification code.
        activity.verifyType = 4;
        // verifyPhone is set before the guards, so it is updated even when the click is then
        // rejected.
        activity.verifyPhone = activity.newPhoneEdit.getText().toString();
        // Minimum interval time.
        if (TimeUtils.isFastClick())
        {
            activity.showCanceableLoadingDlg("请勿重复点击！");
            return;
        }

        if (!RegisterLoginController.getInstance().checkTelephoneWithDialog(activity.newPhoneEdit.getText().toString(),
                activity.rootLayout, activity))
        {
            return;
        }

        // This equality test on the raw text runs only after the format check has accepted the
        // input.
        if (activity.newPhoneEdit.getText().toString().equals(UserConfig.getInstance().getPhone()))
        {
            activity.showCanceableLoadingDlg("您要更改的手机号与当前登录手机号相同！");
            return;
        }

        activity.requestVerifyCode(activity.verifyPhone);
    }
    
}
