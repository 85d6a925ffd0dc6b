/*
 * Handles the group query reply in MessageDetailActivity. A successful query is passed whole to
 * QueryGroupTask, which runs in the background. A refused query shows the server message, and a
 * transport failure shows the timeout text.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.valtetro.yunkang.R;

/**
 * Handles the group query reply.
 */
class MessageDetailGroupQueryCallback implements BaseVolleyRequest.VolleyResponseContent {
    final MessageDetailActivity activity;

    MessageDetailGroupQueryCallback(MessageDetailActivity activity) {
        this.activity = activity;
    }

    /*
    * 请求成功，刷新群组
    */
    @Override
    public void responseSuccess(BaseResponse response) {
        // The cast assumes the request produced a QueryGroupResponse; any other response type
        // throws a ClassCastException here.
        QueryGroupResponse qir = (QueryGroupResponse) response;
        if (qir.operateSuccess()) {
            // The group is refreshed in a RefreshGroupTask that receives the whole response.
            activity.new QueryGroupTask().execute(qir);
        } else {
            // A server-side failure shows the server's message in the cancelable loading dialog.
            activity.showCanceableLoadingDlg(qir.getResponseMsg());
        }
    }

    /*
     * 请求失败
     */
    @Override
    public void responseFail() {
        // A network failure shows the timeout text.
        activity.showCanceableLoadingDlg(activity.getResources().getString(
                R.string.formsendtimeout));
    }
}
