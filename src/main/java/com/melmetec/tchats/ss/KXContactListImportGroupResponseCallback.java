/*
 * Handles the create-group response on the contact-import screen. A failed request makes
 * finishButton visible again and shows a send-timeout message. Success closes the dialog, hides
 * the button, stores the returned group and opens its chat.
 */
package com.melmetec.tchats.ss;

import android.view.View;

import com.valtetro.yunkang.R;

class KXContactListImportGroupResponseCallback implements com.melmetec.tchat.http.ss.request.BaseVolleyRequest.VolleyResponseContent {
    final SsKXContactListImportActivity activity;

    KXContactListImportGroupResponseCallback(SsKXContactListImportActivity paramKXContactListImportActivity) {
        this.activity = paramKXContactListImportActivity;
    }

    @Override
    public void responseFail() {
        this.activity.finishButton.setVisibility(View.VISIBLE);
        this.activity.showCanceableLoadingDlg(this.activity.getResources().getString(R.string.formsendtimeout));
    }

    @Override
    public void responseSuccess(com.melmetec.tchat.http.ss.response.BaseResponse paramBaseResponse) {
        com.melmetec.tchat.http.ss.response.CreateGroupResponse localCreateGroupResponse = (com.melmetec.tchat.http.ss.response.CreateGroupResponse) paramBaseResponse;
        if (localCreateGroupResponse.operateSuccess()) {
            this.activity.closeCanceableLoadingDlg();
            this.activity.finishButton.setVisibility(View.GONE);
            // saveGroup runs before enterGroupChat, so the group data is already stored when the
            // chat screen is entered.
            this.activity.saveGroup(localCreateGroupResponse.getData());
            this.activity.enterGroupChat();
        } else {
            // An unsuccessful operation leaves the button state as it is and shows the server
            // message.
            this.activity.showCanceableLoadingDlg(localCreateGroupResponse.getResponseMsg());
        }
    }
}
