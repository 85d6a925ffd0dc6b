/*
 * Handles the answer to a verification-code request. Success closes the dialogs, starts the resend
 * countdown and moves input from the get-code control to the code field. Failure shows the server
 * message.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.SendVerificationCodeResponse;
import com.melmetec.tchat.log.Logger;
import com.valtetro.yunkang.R;

class LoginVerifyCodeResponseListener implements BaseVolleyRequest.VolleyResponseContent {
    final SsWiLoginActivity activity;

    LoginVerifyCodeResponseListener(final SsWiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void responseFail() {
        // A failed request shows the get-code timeout string.
        activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.fail_timeout_getvc));
    }

    @Override
    public void responseSuccess(final BaseResponse baseResponse) {
        final SendVerificationCodeResponse response = (SendVerificationCodeResponse) baseResponse;

        if (response.operateSuccess()) {
            activity.closeDlgs();
            Logger.log("Test", "SsWiLoginActivity-->VerificationCode sent");
            // The countdown starts before the get-code control is disabled, and
            // ResendCodeCountdownHandler re-enables that control when the seconds reach zero.
            activity.startCountdown();
            // 点击获取验证码按钮不能点
            activity.getVerifyCodeText.setEnabled(false);
            // 验证码输入框可输入
            activity.verifyCodeInput.setEnabled(true);
        } else {
            activity.showCanceableLoadingDlg(response.getResponseMsg());
        }
    }
}
