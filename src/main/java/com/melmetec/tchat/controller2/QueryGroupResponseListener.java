/*
 * Volley callback for a group query. A successful operation hands the response to a new
 * GroupManager.QueryGroupTask, together with the query type and the save callback. A failed
 * operation or a failed request marks the group list STATE_FAILED and broadcasts that the list
 * download ended.
 */
package com.melmetec.tchat.controller2;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;

/**
 * 查询群的响应监听器
 */

class QueryGroupResponseListener implements BaseVolleyRequest.VolleyResponseContent {
	final GroupManager outer;
	
	private final GroupManager.GroupDetailSavedCallback callback;
	
	private final int queryType;
	
	QueryGroupResponseListener(GroupManager outer, int queryType, GroupManager.GroupDetailSavedCallback callback) {
		this.outer = outer;
		this.queryType = queryType;
		this.callback = callback;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		final QueryGroupResponse resp = (QueryGroupResponse) response;
		if (resp.operateSuccess()) {
			// Unsuccessful operations are handled like a network failure and mark the list state 2.
			outer.new QueryGroupTask(queryType, callback).execute(resp);
		} else {
			responseFail();
		}
	}

	@Override
	public void responseFail() {
		// The broadcast is sent even on failure, so listeners waiting on the list are not left
		// hanging.
		outer.setGroupListState(GroupManager.STATE_FAILED);
		outer.broadcastGroupListDownloaded();
	}
}
