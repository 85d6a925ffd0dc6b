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
    final SsSetMyInfo info;

    SetMyInfoRegisterCallback(SsSetMyInfo info)
    {
        this.info = info;
    }

    @Override
    public void responseSuccess(BaseResponse responseWrapper)
    {
        RegisteResponse response = (RegisteResponse) responseWrapper;
        if (response.operateSuccess())
        {
            // init the user configuration information.
            info.onRegisterResponse(response);
            // modify the login state.
            UserManager.getInstance().setLoginState(2);
            // toast the message to user.
            info.toast(responseWrapper.getResponseMsg());
            ActivityNavigator.start(info, SsSetMyIcon.class, true);
        }
        else
        {
            // toast error message to user.
            info.toast(responseWrapper.getResponseMsg());
            info.finish();
        }
    }

    @Override
    public void responseFail()
    {
        info.showCanceableLoadingDlg(info.getResources().getString(R.string.fail_timeout_regist));
    }
}
