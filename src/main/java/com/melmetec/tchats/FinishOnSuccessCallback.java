/*
 * Handles the create-meeting reply for SsCreateMeetingActivity. The loading dialog is dismissed on
 * both paths, and any reply that arrives finishes the screen without reading the response.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.VolleyResponse;
import com.melmetec.tchat.http.ss.response.BaseResponse;

/**
 * Result of creating a meeting: the loading dialog is closed either way, and the screen closes
 * once the meeting is created.
 */
class FinishOnSuccessCallback implements VolleyResponse {
    final SsCreateMeetingActivity activity;

    FinishOnSuccessCallback(SsCreateMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void responseSuccess(BaseResponse baseresponse) {
        // The dialog is dismissed before finish so it is not left attached to a finishing
        // activity.
        activity.dismissLoadingDialog();
        activity.finish();
    }

    @Override
    public void responseFail() {
        activity.dismissLoadingDialog();
    }
}
