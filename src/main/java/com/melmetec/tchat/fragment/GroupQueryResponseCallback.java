/*
 * Volley response handler for the group query. It feeds a successful QueryGroupResponse to the
 * fragment's GroupLoadTask and otherwise puts the fragment into its load-failed state.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.valtetro.yunkang.R;

/**
 * On success dismisses the dialog and loads the groups in a background task; on failure shows the
 * server message and the retry text.
 */
class GroupQueryResponseCallback implements BaseVolleyRequest.VolleyResponseContent
{

	final ContactGroupFragment fragment;

	GroupQueryResponseCallback( ContactGroupFragment contactgroupfragment) {
		super();
		fragment = contactgroupfragment;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		QueryGroupResponse groups = (QueryGroupResponse) response;
		if (groups.operateSuccess()) {
			fragment.dismissLoadingDialog();
			// GroupLoadTask is an inner class, so it is created through the fragment instance; it
			// runs with the response as its only parameter.
			ContactGroupFragment.GroupLoadTask task = fragment.new GroupLoadTask();
			task.execute(groups);
		} else {
			// On a server-side failure the loading dialog is not dismissed first, unlike
			// responseFail.
			fragment.activity.showCanceableLoadingDlg(groups
					.getResponseMsg());
			fragment.showLoadFailed();
		}
	}

	@Override
	public void responseFail() {
		fragment.dismissLoadingDialog();
		fragment.activity
				.showCanceableLoadingDlg(fragment.getResources()
						.getString(R.string.formsendtimeout));
		fragment.showLoadFailed();
	}
}
