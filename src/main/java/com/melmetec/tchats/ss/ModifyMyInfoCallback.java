/*
 * Reply handler for the profile-modify request from SsSetMyIcon. Any server answer ends on
 * SsMainActivity: success closes the loading dialog first, and a refusal toasts the server message
 * first. Only a network failure stays on the icon screen, showing the send-timeout string in a
 * cancelable dialog.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.ModifySelfInfoResponse;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.SsMainActivity;
import com.valtetro.yunkang.R;

/**
 * Modify myself information.
 */
class ModifyMyInfoCallback implements BaseVolleyRequest.VolleyResponseContent
{
    final SsSetMyIcon activity;

    ModifyMyInfoCallback(SsSetMyIcon activity)
    {
        this.activity = activity;
    }

    @Override
    public void responseSuccess(BaseResponse responseWrapper)
    {
        ModifySelfInfoResponse response = (ModifySelfInfoResponse) responseWrapper;
        if (response.operateSuccess())
        {
            // finish the loading view.
            activity.closeCanceableLoadingDlg();
            // go to main view.
            ActivityNavigator.start(activity, SsMainActivity.class, true);
        }
        else
        {
            activity.toast(response.getResponseMsg());
            // A refusal only informs the user; the navigation is the same as on success.
            ActivityNavigator.start(activity, SsMainActivity.class, true);
        }
    }

    @Override
    public void responseFail()
    {
        activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout));
    }
}
