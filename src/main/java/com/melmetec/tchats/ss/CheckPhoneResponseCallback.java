/*
 * Handles the reply to a phone check. When the server accepts it, the activity is asked to send a
 * verification code to the phone captured at construction, using the activity's current
 * verifyType. A refusal or a failure shows a cancelable dialog with the server message or the
 * timeout string.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.CheckPhoneResponse;
import com.valtetro.yunkang.R;

class CheckPhoneResponseCallback implements BaseVolleyRequest.VolleyResponseContent
{
    /**
     * Fixed when the callback is built, so later edits to the activity's fields do not change
     * where the code goes.
     */
    private final String phone;

    final SsSettingSafeChangePhoneActivity activity;

    CheckPhoneResponseCallback(SsSettingSafeChangePhoneActivity activity, String phone)
    {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void responseSuccess(BaseResponse responseWrapper)
    {
        CheckPhoneResponse response = (CheckPhoneResponse) responseWrapper;
        // verifyType is read from the activity when the reply arrives, unlike the phone.
        if (response.operateSuccess())
        {
            // send verification code.
            activity.sendVerificationCode(phone, activity.verifyType);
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
