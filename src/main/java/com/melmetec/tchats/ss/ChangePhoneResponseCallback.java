/*
 * Handles the server reply to the change-phone request. On success it shows a toast, writes the
 * returned mobile number and session id into UserConfig, then closes the screen. A refused change
 * or a network failure leaves the screen open and shows a cancelable dialog with the server
 * message or the timeout string.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.config.UserConfig;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.ChangePhoneResponse;
import com.valtetro.yunkang.R;

class ChangePhoneResponseCallback implements BaseVolleyRequest.VolleyResponseContent
{
    final SsSettingSafeChangePhoneActivity activity;

    ChangePhoneResponseCallback(SsSettingSafeChangePhoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void responseSuccess(BaseResponse responseWrapper)
    {
        ChangePhoneResponse response = (ChangePhoneResponse) responseWrapper;
        if (response.operateSuccess())
        {
            activity.toast("更改手机号成功！");
            // Both values come from the reply and are stored before finish, so later reads of
            // UserConfig see the new mobile and session together.
            UserConfig.getInstance().setMobile(response.getMobile());
            UserConfig.getInstance().setSessionId(response.getSessionId());
            activity.finish();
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
