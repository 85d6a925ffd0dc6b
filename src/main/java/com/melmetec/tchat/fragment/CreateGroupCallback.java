/*
 * Handles the create-group reply for the contact-selection fragment. Every outcome first dismisses
 * the loading dialog. On success it requests info for the returned group and then opens the group
 * detail. A server-side failure shows the response message, and a failed request shows the
 * formsendtimeout string.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.CreateGroupResponse;
import com.valtetro.yunkang.R;

class CreateGroupCallback implements BaseVolleyRequest.VolleyResponseContent {
    final SelectContactWithOrgListFragment fragment;

    CreateGroupCallback(SelectContactWithOrgListFragment selectContactWithOrgListFragment) {
        fragment = selectContactWithOrgListFragment;
    }

    @Override
    public void responseSuccess(BaseResponse response) {
        // The response is cast, so this request must deliver a CreateGroupResponse.
        CreateGroupResponse cgResponse = (CreateGroupResponse) response;
        if (cgResponse.operateSuccess()) {
            fragment.dismissLoadingDialog();
            // Group info is requested with the returned data before the detail page opens.
            fragment.requestGroupInfo(cgResponse.getData());
            fragment.openGroupDetail();
            return;
        }
        fragment.dismissLoadingDialog();
        fragment.showErrorTip(cgResponse.getResponseMsg());
    }

    @Override
    public void responseFail() {
        fragment.dismissLoadingDialog();
        fragment.showErrorTip(fragment.getResources().getString(R.string.formsendtimeout));
    }
}
