/*
 * Handles the user-info reply. On success the data is stored in UserSession and the fields are
 * filled from the response. A refused request toasts the server message, and a transport failure
 * shows the timeout text.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.valtetro.yunkang.R;

/**
 * 个人资料的回复：保存并显示.
 */
class PersonalInfoResponseCallback implements BaseVolleyRequest.VolleyResponseContent {

	final SsBaseContactDetailEditActivity activity;

	PersonalInfoResponseCallback(SsBaseContactDetailEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		activity.closeCanceableLoadingDlg();
		// The cast assumes the request produced a GetUserInfoResponse; any other type throws a
		// ClassCastException.
		GetUserInfoResponse infoResponse = (GetUserInfoResponse) response;
		if (infoResponse.operateSuccess()) {
			// The session is updated before the screen is filled, so both hold the same data.
			UserSession.getInstance().saveUserInfo(infoResponse.getData());
			activity.fillUserInfo(infoResponse);
		} else {
			activity.toast(infoResponse.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout));
	}
}
