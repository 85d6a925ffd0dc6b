/*
 * Reply handler for the send-verification-code request on the change-phone screen. On success it
 * closes dialogs, keeps the returned code in the activity, starts the countdown, makes the send
 * button unclickable and enables the code field. Otherwise it shows a cancelable dialog with the
 * server message or the timeout string.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.SendVerificationCodeResponse;
import com.valtetro.yunkang.R;

class SendVerificationCodeCallback implements BaseVolleyRequest.VolleyResponseContent
{
    final SsSettingSafeChangePhoneActivity activity;

    SendVerificationCodeCallback(SsSettingSafeChangePhoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void responseSuccess(BaseResponse responseWrapper)
    {
        SendVerificationCodeResponse response = (SendVerificationCodeResponse) responseWrapper;
        if (response.operateSuccess())
        {
            activity.closeDlgs();
            activity.verifyCode = response.getData().getVerificationCode();
            activity.startCountdown();
            // The send layout stays unclickable until ChangePhoneCountdownHandler sees the count
            // reach zero and makes it clickable and enabled again.
            activity.sendCodeLayout.setClickable(false);
            activity.codeEdit.setEnabled(true);
        }
        else
        {
            activity.showCanceableLoadingDlg(response.getResponseMsg());
        }
    }

    @Override
    public void responseFail()
    {
        activity.showCanceableLoadingDlg(activity.getResources().getString(
                R.string.fail_timeout_getvc));
    }
}
