/*
 * Handles the reply to submitting photo information: success opens AutheSuccessActivity and leaves
 * this screen open; an error code shows the server's message, and a network failure a fixed
 * message, in the cancelable dialog.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;

class PhotoInfoSubmitCallback implements BaseVolleyRequest.VolleyResponseContent {
	final SsApplyPhotoInfoEditActivity activity;
	PhotoInfoSubmitCallback(SsApplyPhotoInfoEditActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void responseSuccess(BaseResponse response) {
		if (response.operateSuccess()) {
			Intent intent = new Intent(activity,
					AutheSuccessActivity.class);
			activity.startActivity(intent);
		} else {
			activity.showCanceableLoadingDlg(response.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		activity.showCanceableLoadingDlg("提交资料失败,请检查网络");
	}

}
