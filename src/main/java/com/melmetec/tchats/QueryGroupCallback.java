/*
 * Handles the group-list query reply on GroupListActivity. The loading dialog is hidden on every
 * path. A successful response goes to GroupQueryTask in the background, and errors show the server
 * message or the timeout text.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.valtetro.yunkang.R;

/**
 * 群列表查询的回复：成功后在后台保存并刷新列表.
 */
class QueryGroupCallback implements BaseVolleyRequest.VolleyResponseContent {

	final GroupListActivity activity;

	QueryGroupCallback(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		// The dialog is hidden before the cast and the result check.
		activity.hideLoadingDialog();
		QueryGroupResponse groupResponse = (QueryGroupResponse) response;
		if (groupResponse.operateSuccess()) {
			activity.new GroupQueryTask().execute(groupResponse);
		} else {
			activity.showCanceableLoadingDlg(groupResponse.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		activity.hideLoadingDialog();
		activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout));
	}
}
