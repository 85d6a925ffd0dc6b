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
    final SsSetMyIcon icon;

    ModifyMyInfoCallback(SsSetMyIcon icon)
    {
        this.icon = icon;
    }

    @Override
    public void responseSuccess(BaseResponse responseWrapper)
    {
        ModifySelfInfoResponse response = (ModifySelfInfoResponse) responseWrapper;
        if (response.operateSuccess())
        {
            // finish the loading view.
            icon.closeCanceableLoadingDlg();
            // go to main view.
            ActivityNavigator.start(icon, SsMainActivity.class, true);
        }
        else
        {
            icon.toast(response.getResponseMsg());
            ActivityNavigator.start(icon, SsMainActivity.class, true);
        }
    }

    @Override
    public void responseFail()
    {
        icon.showCanceableLoadingDlg(icon.getResources().getString(R.string.formsendtimeout));
    }
}
