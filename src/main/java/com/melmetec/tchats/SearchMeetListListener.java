/*
 * On a refresh of the meeting search list, clears App.appInitialized, hides the pull-to-refresh
 * layout and reloads the meeting data.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.view.SearchMeetListView;

/**
 * 关闭搜索列表的监听器
 */
class SearchMeetListListener implements SearchMeetListView.OnRefreshListener{
	final MeetingListActivity activity;
	SearchMeetListListener(MeetingListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		App.appInitialized = false;
		this.activity.pullToLayout.setVisibility(View.GONE);
		//重新加载数据
		this.activity.loadData();
	}
	
}
