/*
 * Handles the remove-member reply. An accepted removal closes the activity's dialogs and
 * re-queries the group's members. A refused one shows the server message, and a transport failure
 * shows the timeout text.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.valtetro.yunkang.R;

/**
 * 移除群成员的回复：成功后重新查询群成员.
 */
class RemoveMemberCallback implements BaseVolleyRequest.VolleyResponseContent {

	final GroupInfoActivity activity;
	private final int groupId;

	RemoveMemberCallback(GroupInfoActivity activity, int groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		if (response.operateSuccess()) {
			// The dialogs are closed before the re-query, which uses the groupId captured when the
			// request was made.
			activity.closeDlgs();
			activity.queryGroup(groupId);
		} else {
			activity.showCanceableLoadingDlg(response.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout));
	}
}
