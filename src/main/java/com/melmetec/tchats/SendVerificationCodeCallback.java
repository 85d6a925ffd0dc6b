/*
 * Volley callback for a verification-code request on the activation screen. It writes straight
 * into the activity's fields and calls its methods, so it relies on that activity still being
 * alive when the answer arrives.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.SendVerificationCodeResponse;
import com.valtetro.yunkang.R;

/**
 * 发送验证码的回复：成功后开始倒数并允许输入验证码.
 */
class SendVerificationCodeCallback implements BaseVolleyRequest.VolleyResponseContent {

	final ActivateAccountActivity activity;

	SendVerificationCodeCallback(ActivateAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void responseSuccess(BaseResponse responseWrapper) {
		SendVerificationCodeResponse response = (SendVerificationCodeResponse) responseWrapper;
		// Only an operation the server marks as successful closes the dialog and starts the
		// countdown; otherwise the server's message is shown in the dialog.
		if (response.operateSuccess()) {
			activity.closeCanceableLoadingDlg();
			activity.verifyCode = response.getData().getVerificationCode();
			activity.startCountdown();
			activity.verifyCodeLayout.setClickable(false);
			activity.securityCodeEdit.setEnabled(true);
		} else {
			activity.showCanceableLoadingDlg(response.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.fail_timeout_getvc));
	}
}
