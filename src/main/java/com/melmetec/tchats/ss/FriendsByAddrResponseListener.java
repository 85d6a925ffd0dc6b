/*
 * Handles the server's match of phone-book contacts to accounts. A non-empty list refreshes the
 * screen and closes the loading dialog. Anything else shows a message in that dialog.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.bean.ContectMatchModel;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.LoadFriendsByAddrResponse;

import java.util.List;

class FriendsByAddrResponseListener implements BaseVolleyRequest.VolleyResponseContent {
    final SsAddFriendByContactListActivity activity;

    FriendsByAddrResponseListener(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void responseFail() {
        // On a network failure, the cancelable dialog shows an error text.
        activity.showCanceableLoadingDlg("网络出错了");
    }

    @Override
    public void responseSuccess(final BaseResponse baseResponse) {
        final LoadFriendsByAddrResponse response = (LoadFriendsByAddrResponse) baseResponse;
        final List<ContectMatchModel> matchResult = response.getData();
        // A null data list and an empty one are treated alike, as no matched friends.
        if (matchResult != null && !matchResult.isEmpty()) {
            // ****刷新列表
            activity.refreshContacts(matchResult);
            // The dialog is closed only after the list has been refreshed.
            activity.closeCanceableLoadingDlg();
        } else {
            activity.showCanceableLoadingDlg("未匹配到云康好友");
        }
    }
}
