/*
 * Friend-search request tied to SsSearchFriendActivity that closes the activity's cancelable
 * loading dialog when the request finishes, whatever its result.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.request.SearchFriendRequest;

class SearchFriendVolleyRequest extends SearchFriendRequest {
    final SsSearchFriendActivity activity;

    SearchFriendVolleyRequest(SsSearchFriendActivity paramSearchFriendActivity, String paramString, com.melmetec.tchat.http.ss.request.BaseVolleyRequest.VolleyResponseContent paramVolleyResponseContent) {
        super(paramString, paramVolleyResponseContent);
        this.activity = paramSearchFriendActivity;
    }

    @Override
    public void requestFinish() {
        // The parent's completion handling runs first, then the dialog is closed.
        super.requestFinish();
        this.activity.closeCanceableLoadingDlg();
    }
}
