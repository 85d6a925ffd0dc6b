/*
 * Handles the reply to a token request from the index fragment. On success it opens the stored
 * target with a URL that carries the token and the logged-in user id. On failure it shows a short
 * toast.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.request.HtmlQuestToken;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.ToastUtil;

class AuthorizationCallback implements BaseVolleyRequest.VolleyResponseContent {
    final SsIndexFragment fragment;
    private final String baseUrl;
    private final String target;

    AuthorizationCallback(SsIndexFragment indexFragment, String target, String baseUrl) {
        this.fragment = indexFragment;
        this.target = target;
        this.baseUrl = baseUrl;
    }

    @Override
    public void responseSuccess(BaseResponse response) {
        // The response is cast, so this request must deliver a HtmlQuestToken.Token. For example,
        // base URL "u", token "t" and user id 7 give "u?token=t&userId=7", with "?token=" appended
        // straight onto the base URL.
        this.fragment.openByType(this.target, new StringBuilder(String.valueOf(this.baseUrl)).append("?token=").append(((HtmlQuestToken.Token) response).getToken()).append("&userId=").append(AppPreferences.getLoginResponse().getData().getUserId()).toString());
    }

    @Override
    public void responseFail() {
        // The toast text means "failed to get authorization".
        ToastUtil.show(this.fragment.activity, "获取授权失败", 0);
    }
}
