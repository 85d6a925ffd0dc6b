/*
 * Completes a login request. On a successful response with data, it passes the response as JSON to
 * the activity, sets the login state to 2 and replaces the login screen with the main screen. On
 * any other response, it shows the server's message.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.valtetro.yunkang.R;

class LoginResponseListener implements BaseVolleyRequest.VolleyResponseContent {
    final SsWiLoginActivity activity;

    LoginResponseListener(final SsWiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void responseFail() {
        // A failed request shows the login-timeout string.
        activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.fail_timeout_login));
    }

    @Override
    public void responseSuccess(final BaseResponse baseResponse) {
        final LoginResponse response = (LoginResponse) baseResponse;

        // All three conditions must hold, so a success flag without data still takes the failure
        // branch.
        if (response != null && response.operateSuccess() && response.getData() != null) {
            // 友盟统计
            MobclickAgent.c("YKUserID:" + WiJsonTools.bean2Json(baseResponse));
            // 保存用户登录成功信息
            activity.onLoginSuccess(WiJsonTools.bean2Json(response));

            // The state is set only after onLoginSuccess has received the serialized response.
            UserManager.getInstance().setLoginState(2);

            final Intent intent = new Intent();
            intent.setClass(activity, SsMainActivity.class);
            // The dialog is closed before the main screen starts, and finish() removes the login
            // screen so that Back does not return to it.
            activity.closeCanceableLoadingDlg();
            activity.startActivity(intent);
            activity.finish();
        } else {
            // 提示登录失败
            activity.showCanceableLoadingDlg(baseResponse.getResponseMsg());
        }
    }
}
