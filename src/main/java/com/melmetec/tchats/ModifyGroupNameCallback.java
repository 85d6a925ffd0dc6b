/*
 * Handles the rename-group reply. Only an accepted rename writes the new name into the local group
 * table, with a null ext, and then calls onNameUpdated. Other outcomes show the server message or
 * the timeout text.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.valtetro.yunkang.R;

/**
 * 修改群名的回复：成功后保存到本地并返回新群名.
 */
class ModifyGroupNameCallback implements BaseVolleyRequest.VolleyResponseContent {

	final GroupNameSettingActivity activity;
	/**
	 * groupId and name are captured when the request is made, so the reply applies the name that
	 * was actually sent.
	 */
	private final int groupId;
	private final String name;

	ModifyGroupNameCallback(GroupNameSettingActivity activity, int groupId, String name) {
		this.activity = activity;
		this.groupId = groupId;
		this.name = name;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		if (response.operateSuccess()) {
			// The local database changes only after the server accepts, so a refused rename leaves
			// the stored name as it was.
			WiDbHelperMgr.getInstance().getGroupDao().updateGroupNameAndExt(groupId, name, null);
			activity.onNameUpdated(null);
		} else {
			activity.showCanceableLoadingDlg(response.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout));
	}
}
