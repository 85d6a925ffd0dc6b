/*
 * Receives the nearby-account query result for the activity: a successful response closes dialogs
 * and shows the results, while an error code or a network failure shows a message in the
 * cancelable loading dialog.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.GetAroundAcountResponse;
import com.valtetro.yunkang.R;

class AroundAcountResponseCallback implements BaseVolleyRequest.VolleyResponseContent {
	final SsAroundAcountActivity activity;
	AroundAcountResponseCallback(SsAroundAcountActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void responseSuccess(BaseResponse response) {
		// Closed first on every success callback, so an error message shown below reopens the
		// dialog.
		activity.closeCanceableLoadingDlg();
		GetAroundAcountResponse accountResponse = (GetAroundAcountResponse) response;
		if (accountResponse.operateSuccess()) {
			activity.closeDlgs();
			activity.showResults(accountResponse);
		} else {// 其它错误码，显示提示语
			activity.showCanceableLoadingDlg(accountResponse
					.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		activity.showCanceableLoadingDlg(activity
				.getResources().getString(R.string.formsendtimeout));
	}

}
