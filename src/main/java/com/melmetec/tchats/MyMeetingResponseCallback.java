/*
 * Callback for the my-meetings request: both outcomes first dismiss the loading dialog. Success
 * hands the meeting list to splitMeetings, while a failed operation or a timeout shows a message
 * in a cancelable dialog.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.MyMeetingResponse;
import com.valtetro.yunkang.R;

import java.util.List;

class MyMeetingResponseCallback implements BaseVolleyRequest.VolleyResponseContent {
    
    final RegularMeetingActivity activity;
    
    MyMeetingResponseCallback(RegularMeetingActivity activity) {
        this.activity = activity;
    }

    public void responseSuccess(BaseResponse baseRsp) {
        //查询我的会议返回
        activity.dismissLoadingDialog();
        if (baseRsp != null) {
            // The cast assumes the request was built for MyMeetingResponse; any other response
            // type throws ClassCastException.
            MyMeetingResponse myResp = (MyMeetingResponse) baseRsp;
            if (myResp != null && myResp.operateSuccess()) {
                // A successful reply with null data, like a null baseRsp, leaves the screen
                // unchanged.
                if (null != myResp.getData()) {
                    List<MyMeetingResponse.MeetingResponseData> data = myResp.getData();
                    activity.splitMeetings(data);
                }
            } else {
                activity.showCanceableLoadingDlg(myResp.getResponseMsg());
            }
        }
        
    }

    public void responseFail() {
        activity.dismissLoadingDialog();
        // A transport failure shows the form-send timeout string resource.
        activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout));
    }
    
    
    
}
