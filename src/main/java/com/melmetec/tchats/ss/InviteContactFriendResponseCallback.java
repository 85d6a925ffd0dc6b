/*
 * Reports the result of the contact-invite request on the invite screen. A failed request shows a
 * timeout string in a cancelable dialog. Success is judged only by the response code string
 * equalling "200": then the server message is toasted and the activity finishes. Otherwise a fixed
 * send-failure message is shown.
 */
package com.melmetec.tchats.ss;

import com.valtetro.yunkang.R;

class InviteContactFriendResponseCallback implements com.melmetec.tchat.http.ss.request.BaseVolleyRequest.VolleyResponseContent {
    final SsInviteContactFriendActivity activity;

    InviteContactFriendResponseCallback(SsInviteContactFriendActivity paramInviteContactFriendActivity) {
        this.activity = paramInviteContactFriendActivity;
    }

    @Override
    public void responseFail() {
        this.activity.showCanceableLoadingDlg(this.activity.getString(R.string.fail_timeout_login));
    }

    @Override
    public void responseSuccess(com.melmetec.tchat.http.ss.response.BaseResponse paramBaseResponse) {
        if (paramBaseResponse.getResponseCode().equals("200")) {
            this.activity.toast(paramBaseResponse.getResponseMsg());
            this.activity.finish();
        } else {
            this.activity.showCanceableLoadingDlg("短信发送失败！");
        }
    }
}
