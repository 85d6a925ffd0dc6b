/*
 * Rebuilds the search result list from a friend-search response, then refreshes the adapter and
 * the no-result view. A failed request changes nothing, so earlier results stay on screen. A
 * response carries at most one user, so searchResults ends with size 0 or 1, and that count goes
 * to updateNoResult.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.response.SearchFriendResponse;

class SearchFriendResponseCallback implements com.melmetec.tchat.http.ss.request.BaseVolleyRequest.VolleyResponseContent {
    final SsSearchFriendActivity activity;

    SearchFriendResponseCallback(SsSearchFriendActivity paramSearchFriendActivity) {
        this.activity = paramSearchFriendActivity;
    }

    @Override
    public void responseFail() {
    }

    @Override
    public void responseSuccess(com.melmetec.tchat.http.ss.response.BaseResponse paramBaseResponse) {
        SearchFriendResponse localSearchFriendResponse = (SearchFriendResponse) paramBaseResponse;
        // Cleared before the null check, so a result without a user empties the list and shows
        // the no-result view.
        this.activity.searchResults.clear();
        if (localSearchFriendResponse.getData() != null) {
            this.activity.searchResults.add(localSearchFriendResponse.getData());
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateNoResult(this.activity.searchResults.size());
    }
}
