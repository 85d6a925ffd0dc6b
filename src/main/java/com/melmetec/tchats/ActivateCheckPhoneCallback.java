/*
 * Handles the server's reply to a phone-number check during account activation. A successful check
 * goes straight on to sending a verification code to the same phone. A rejection or a failed
 * request shows a message in the activity's cancelable dialog.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.CheckPhoneResponse;
import com.valtetro.yunkang.R;

class ActivateCheckPhoneCallback implements BaseVolleyRequest.VolleyResponseContent{
	final ActivateAccountActivity activity ;
	private final String phone ;
	
	ActivateCheckPhoneCallback(ActivateAccountActivity activity ,String phone){
		this.activity = activity ;
		this.phone = phone ;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		CheckPhoneResponse resp = (CheckPhoneResponse) response ;
		
		if(resp.operateSuccess()){
			activity.sendVerificationCode(phone,activity.codeDuration);
		}else{
			// The open dialog is closed first, so the server's message appears in a fresh
			// cancelable dialog.
			activity.closeCanceableLoadingDlg();
			activity.showCanceableLoadingDlg(resp.getResponseMsg());
		}
		
	}

	@Override
	public void responseFail() {
		activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.fail_timeout_getvc));// 获取验证码超时
	}
	
}
