/*
 * Reports the result of the feedback submission on the feedback activity. A failed request shows a
 * timeout string in a cancelable dialog. On a response, operateSuccess() decides the outcome:
 * success toasts the server message and finishes the activity, and failure shows that message in
 * the dialog.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.response.FeedBackResponse;
import com.valtetro.yunkang.R;

class FeedBackResponseCallback implements com.melmetec.tchat.http.ss.request.BaseVolleyRequest.VolleyResponseContent {
    final SsFeedBackMainActivity activity;

    FeedBackResponseCallback(SsFeedBackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void responseFail() {
        this.activity.showCanceableLoadingDlg(this.activity.getResources().getString(R.string.fail_timeout_regist));
    }

    @Override
    public void responseSuccess(com.melmetec.tchat.http.ss.response.BaseResponse paramBaseResponse) {
        FeedBackResponse localFeedBackResponse = (FeedBackResponse) paramBaseResponse;
        if (localFeedBackResponse.operateSuccess()) {
            this.activity.toast(paramBaseResponse.getResponseMsg());
            this.activity.finish();
        } else {
            this.activity.showCanceableLoadingDlg(paramBaseResponse.getResponseMsg());
        }
    }
}
