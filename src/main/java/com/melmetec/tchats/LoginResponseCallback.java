/*
 * Volley callback for the login request. A response whose operateSuccess is true is stored as JSON
 * and sets login state 2, then SsMainActivity opens and the login screen finishes. An unsuccessful
 * response toasts the server's message. A failed request toasts the timeout string.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class LoginResponseCallback implements BaseVolleyRequest.VolleyResponseContent {
	final WiLoginActivity owner;
	LoginResponseCallback(WiLoginActivity owner) {
		this.owner=owner;
	}
	@Override
	public void responseSuccess(final BaseResponse response) {
		// The cast requires the request to have produced a LoginResponse; any other type throws
		// ClassCastException here.
		LoginResponse loginResponse = (LoginResponse) response;
		if (loginResponse.operateSuccess()) {
			// Stored before navigating, so the saved login data exists by the time SsMainActivity
			// starts.
			owner.rememberLoginResponse(WiJsonTools.bean2Json(response));
			UserStateManager.getInstance().setLoginState(2);
			Intent intent = new Intent();
			intent.setClass(owner, SsMainActivity.class);
			owner.startActivity(intent);
			owner.finish();
		} else {
			PopupDialogManager.getInstance().showToast((Context) owner, response.getResponseMsg());
		}
	}
	@Override
	public void responseFail() {
		PopupDialogManager.getInstance().showToast((Context) owner,owner.getResources().getString(R.string.formsendtimeout));
	}
}
