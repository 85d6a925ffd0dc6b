/*
 * Reply handler for the registration request sent from the profile screen. On success, the
 * activity applies the reply, the login state is set to 2, the server message is toasted, and the
 * flow moves on to SsSetMyIcon. On refusal, the message is toasted and the screen closes. A
 * network failure shows the registration-timeout string in a cancelable dialog.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.RegisteResponse;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

/**
 * Set my information register callback response.
 */
class SetMyInfoRegisterCallback implements BaseVolleyRequest.VolleyResponseContent
{
    final SsSetMyInfo activity;

    SetMyInfoRegisterCallback(SsSetMyInfo activity)
    {
        this.activity = activity;
    }

    @Override
    public void responseSuccess(BaseResponse responseWrapper)
    {
        RegisteResponse response = (RegisteResponse) responseWrapper;
        if (response.operateSuccess())
        {
            // init the user configuration information.
            activity.onRegisterResponse(response);
            // modify the login state.
            UserManager.getInstance().setLoginState(2);
            // toast the message to user.
            activity.toast(responseWrapper.getResponseMsg());
            // This order makes sure the user data and login state are set before the next screen
            // is started.
            ActivityNavigator.start(activity, SsSetMyIcon.class, true);
        }
        else
        {
            // toast error message to user.
            activity.toast(responseWrapper.getResponseMsg());
            activity.finish();
        }
    }

    @Override
    public void responseFail()
    {
        activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.fail_timeout_regist));
    }
}
