/*
 * Handles the reply to a profile update. The loading dialog is closed on any reply, an accepted
 * update reloads the user info, and a refused one toasts the server message.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.valtetro.yunkang.R;

/**
 * 修改个人资料的回复：成功后重新加载资料.
 */
class ModifySelfInfoCallback implements BaseVolleyRequest.VolleyResponseContent {

	final SsBaseContactDetailEditActivity activity;

	ModifySelfInfoCallback(SsBaseContactDetailEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		// The dialog is closed before the result is checked, so both outcomes start without it.
		activity.closeCanceableLoadingDlg();
		if (response.operateSuccess()) {
			activity.loadUserInfo();
		} else {
			activity.toast(response.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		// A transport failure reopens the cancelable dialog with the timeout text instead of
		// showing a toast.
		activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout));
	}
}
