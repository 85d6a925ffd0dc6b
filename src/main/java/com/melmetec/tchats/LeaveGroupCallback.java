/*
 * Handles the server's reply to a leave-group request from GroupInfoActivity. An accepted
 * operation calls onGroupQuit. A refused one shows the server message, and a transport failure
 * shows the timeout text, both in the cancelable loading dialog.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.valtetro.yunkang.R;

/**
 * 退出群的回复：成功后关闭群界面.
 */
class LeaveGroupCallback implements BaseVolleyRequest.VolleyResponseContent {

	final GroupInfoActivity activity;

	LeaveGroupCallback(GroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		if (response.operateSuccess()) {
			activity.onGroupQuit();
		} else {
			activity.showCanceableLoadingDlg(response.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout));
	}
}
