/*
 * Validates the phone number and requires a non-blank verification code. Only then does it show a
 * processing dialog and request login with an empty second argument. If the number check fails,
 * the method ends with no request.
 */
package com.melmetec.tchats.ss;

import android.util.Log;
import android.view.View;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.valtetro.yunkang.R;

/**
 * 登录按钮
 */
class LoginClickListener implements View.OnClickListener {
    final SsWiLoginActivity activity;

    LoginClickListener(final SsWiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // 点击登陆按钮关闭键盘
        activity.closeInputMethod(activity);
        Log.e("loginbtn", "点击登陆按钮。。。。。。");
        // 号码合理性校验
        if (RegisterLoginController.getInstance()
                .checkTelephoneWithDialog(activity.phoneInput.getText().toString(), activity.noActivateLayout, activity)) {

            // The code is trimmed only for the blank check; requestLogin receives it as typed,
            // while the phone number is trimmed.
            if (activity.verifyCodeInput.getText().toString().trim().equals("")) {
                activity.showCanceableLoadingDlg("验证码不能为空！");
            } else {
                activity.showCanceableLoadingDlg(activity.getString(R.string.processing), false);
                final String phone = activity.phoneInput.getText().toString().trim();
                activity.requestLogin(phone, "", activity.verifyCodeInput.getText().toString());
            }
        }
    }
}
