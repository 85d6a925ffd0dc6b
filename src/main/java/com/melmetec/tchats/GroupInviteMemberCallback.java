/*
 * Handles the server reply to inviting members into a group. On success it closes the screen's
 * dialogs and refreshes the group from the server. A rejection shows the server's message, and a
 * failed request shows a timeout text.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.InviteGroupMemberResponse;
import com.valtetro.yunkang.R;

class GroupInviteMemberCallback implements BaseVolleyRequest.VolleyResponseContent {

    final GroupInfoActivity activity;

    /**
     * groupId is captured at construction, so the refresh targets the group the invite was sent
     * for.
     */
    private final int groupId;

    GroupInviteMemberCallback(GroupInfoActivity activity, int groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void responseSuccess(BaseResponse response) {
        InviteGroupMemberResponse resp = (InviteGroupMemberResponse) response;

        if (resp.operateSuccess()) {
            activity.closeDlgs();

            // 邀请好友本地添加群
            GroupManager.getInstance().queryGroupFromServer(groupId, 2, (GroupManager.GroupDetailSavedCallback) null);
        } else {
            activity.showCanceableLoadingDlg(resp.getResponseMsg());
        }
    }

    @Override
    public void responseFail() {
        activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout)); // 请求超时
    }

};
