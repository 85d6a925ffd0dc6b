/*
 * Handles the answer to a phone-number check. A successful operation closes the dialogs and shows
 * the not-registered dialog. Otherwise a verification code is requested for the same number.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.CheckPhoneResponse;
import com.valtetro.yunkang.R;

class CheckPhoneResponseListener implements BaseVolleyRequest.VolleyResponseContent {
    final SsWiLoginActivity activity;

    private final String phoneNumber;

    CheckPhoneResponseListener(final SsWiLoginActivity activity, final String phone) {
        this.activity = activity;
        this.phoneNumber = phone;
    }

    @Override
    public void responseFail() {
        // A failed request shows the send-timeout text in the cancelable dialog.
        activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout));
    }

    @Override
    public void responseSuccess(final BaseResponse baseResponse) {
        final CheckPhoneResponse response = (CheckPhoneResponse) baseResponse;

        if (response.operateSuccess()) {
            activity.closeDlgs();
            // 号码未注册提示
            activity.showNotRegisteredDialog(phoneNumber);
        } else {
            // pendingAction is stored on the activity before the request, and the request receives
            // that same value as its second argument.
            activity.pendingAction = 2;
            activity.requestVerifyCode(phoneNumber, activity.pendingAction);
        }
    }
}
