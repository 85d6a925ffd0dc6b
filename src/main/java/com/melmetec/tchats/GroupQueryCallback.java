/*
 * Applies a successful group query reply to the group info screen through
 * GroupInfoActivity.applyQueryGroupResponse, using the group id captured when the callback was
 * made.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.valtetro.yunkang.R;

class GroupQueryCallback implements BaseVolleyRequest.VolleyResponseContent {

    final GroupInfoActivity activity;

    private final int groupId;

    GroupQueryCallback(GroupInfoActivity activity, int groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void responseSuccess(BaseResponse response) {
        QueryGroupResponse resp = (QueryGroupResponse) response;

        // A reply that is not operateSuccess is ignored with no message, while a failed request
        // shows the timeout text.
        if (resp.operateSuccess()) {
            GroupInfoActivity.applyQueryGroupResponse(activity, resp, groupId);
        }
    }

    @Override
    public void responseFail() {
        activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout));
    }
};
