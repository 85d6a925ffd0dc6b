/*
 * Volley callback for a meeting-cancel request made by MeetingService. On a response reporting
 * operateSuccess, it broadcasts the cancellation for taskName and finishes the activity. A null or
 * unsuccessful response shows a failure toast. Both callbacks first dismiss the service's loading
 * indicator.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;

class LogoutCallback implements BaseVolleyRequest.VolleyResponseContent {
	final MeetingService parent;
	private final String taskName;
	private final Activity activity;
	LogoutCallback(MeetingService parent, Activity activity, String taskName) {
		this.parent = parent;
		this.activity = activity;
		this.taskName = taskName;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		parent.dismissLoading();
		if (null != response){
			if (response.operateSuccess()) {
				parent.broadcastCancelMeeting(activity, taskName);
				activity.finish();
								
			} else {
				PopupDialogManager.getInstance().showToast(App.appContext, "取消失败");
			}
		} else {
			PopupDialogManager.getInstance().showToast(App.appContext, "取消失败");
		}
	}

	@Override
	public void responseFail() {
		parent.dismissLoading();
		// A transport failure shows a network toast when no network is available, and an interface
		// error toast otherwise.
		boolean isCanUse = NetworkUtils.isNetworkAvailable(App.appContext);
		if (!isCanUse) {
			PopupDialogManager.getInstance().showToast(App.appContext, "网络异常");
		} else {
			PopupDialogManager.getInstance().showToast(App.appContext, "接口异常");
		}
	}
}
