/*
 * Volley callback for the HTTP request queued by MeetingService.createMeeting. Both outcomes first
 * hide the service's loading tip. On success it sends a local CREATE_MEETING_ACTION broadcast,
 * shows a toast chosen by the meeting name, and passes the response to each extra callback;
 * failures only show a toast.
 */
package com.melmetec.tchat.controller2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.http.ss.VolleyResponse;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;

class MeetingCreateCallback implements BaseVolleyRequest.VolleyResponseContent {
	final MeetingService outer;
	
	private        final String meetingName;
	private        final VolleyResponse[] callbacks;
	
	MeetingCreateCallback(MeetingService outer,String meetingName, VolleyResponse[] callbacks){
		this.outer       = outer;
		this.meetingName = meetingName;
		this.callbacks   = callbacks;
	}
	
	@Override
	public void responseSuccess(BaseResponse response) {
		outer.dismissLoading();
		
		// A null response, or one whose operateSuccess() is false, falls through to the generic
		// failure toast, and the extra callbacks are not called.
		if(response != null  &&  response.operateSuccess()){
			// 发送广播通知消息
			final Intent broadcastIntent = new Intent(MeetingService.CREATE_MEETING_ACTION);
			LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(broadcastIntent);
			// A blank name, e.g. "  ", trims to length 0 and gets the call-placed toast; any other
			// name gets the meeting-created toast.
			if(meetingName.trim().length() == 0){
				PopupDialogManager.getInstance().showToast(App.appContext, "呼叫成功，请注意接听！");
			}else{
				PopupDialogManager.getInstance().showToast(App.appContext, "会议创建成功，请注意接听！");
			}
			
			for(VolleyResponse callback : callbacks){
				callback.responseSuccess(response);
			}
			return;
		}
		
		// other conditons show toast;
		PopupDialogManager.getInstance().showToast(App.appContext, "请求失败");
	}

	@Override
	public void responseFail() {
		outer.dismissLoading();
		// Connectivity is checked at failure time to tell a missing network apart from an
		// interface error.
		if (!NetworkUtils.isNetworkAvailable(App.appContext)) {
			PopupDialogManager.getInstance().showToast(App.appContext, "网络异常");
		} else {
			PopupDialogManager.getInstance().showToast(App.appContext, "接口异常");
		}
	}
}
