/*
 * Starts the login-code flow. Once the phone number passes validation, it shows a loading dialog
 * and checks whether the number is registered. The check receives the raw field text, while the
 * registration request receives the trimmed text. If validation fails, nothing more happens here.
 */
package com.melmetec.tchats.ss;

import android.view.View;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.view.TipDialog;
import com.valtetro.yunkang.R;

class GetVerifyCodeClickListener implements View.OnClickListener {
    final SsWiLoginActivity activity;

    GetVerifyCodeClickListener(final SsWiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // 用户登录时，点击获取验证码 关闭键盘
        activity.closeInputMethod(activity);

        // 号码合理性校验
        if (RegisterLoginController.getInstance().checkTelephoneWithDialog(activity.phoneInput.getText().toString(),
                activity.noActivateLayout, activity)) {
            // 显示等待对话框
            activity.mLoginLogingDlg = new TipDialog(activity, R.style.myDialog);
            // The dialog is kept in an activity field rather than a local variable, so it stays
            // reachable after this method returns.
            activity.mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
            activity.mLoginLogingDlg.setDismissable(false);
            activity.mLoginLogingDlg.setMessageText("正在获取验证码...");
            activity.mLoginLogingDlg.show();

            // 请求是否注册
            activity.checkPhoneRegistered(activity.phoneInput.getText().toString().trim());
        }
    }
}
