/*
 * Handles the reply to submitting the certification audit: on success it sends a local broadcast
 * and closes the screen; on an error code it shows the server's message, and on a network failure
 * a fixed message, in the cancelable dialog.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;

class CertificationSubmitCallback implements BaseVolleyRequest.VolleyResponseContent {
	final SsCertificationAuditActivity activity;
	CertificationSubmitCallback(SsCertificationAuditActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void responseSuccess(BaseResponse response) {
		if (response.operateSuccess()) {
			final Intent intent = new Intent("com.melmetec.tchats.ss.sscertificationauditactivity.broadCast");
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			activity.finish();
		} else {
			activity.showCanceableLoadingDlg(response.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		activity.showCanceableLoadingDlg("提交审核失败,请检查网络");
	}

}
