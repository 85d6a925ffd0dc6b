/*
 * Volley response handler for a user info reply. On success it stores the data in the user session
 * and renames the matching conversation to the user's nickname. It then shows the info in the
 * setting fragment.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.log.Logger;
import com.valtetro.yunkang.R;

class UserInfoResponseCallback implements BaseVolleyRequest.VolleyResponseContent {

	final SsSettingFragment fragment;

	UserInfoResponseCallback(SsSettingFragment sssettingfragment) {
		super();
		fragment = sssettingfragment;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		GetUserInfoResponse infoResponse = (GetUserInfoResponse) response;
		if (infoResponse.operateSuccess()) {
			UserSession.getInstance().saveUserInfo(
					((GetUserInfoResponse) response).getData());

			// The user's own id is passed as both ids.
			fragment.messageStore.updateConversationName(
					infoResponse.getData().getUserId(), infoResponse
							.getData().getUserId(), infoResponse.getData()
							.getNickName(), false);

			fragment.showUserInfo(infoResponse);

		} else {
			// A failed operation is only logged, and the screen is left as it was.
			Logger.log("Test", "SsSettingFragment -> 刷新- >获取个人信息失败");

		}
	}

	@Override
	public void responseFail() {
		// A network failure shows the timeout string in a cancelable dialog.
		fragment.mainActivity.showCanceableLoadingDlg(fragment.getResources()
				.getString(R.string.formsendtimeout));
	}
}
