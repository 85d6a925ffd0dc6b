/*
 * Maps the meeting list's header and footer button actions. Action 1 opens meeting creation, 0
 * closes the screen, and 3 shows the list view in search mode or the calendar otherwise. The
 * method returns false for every action.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;

/**
 * 会议列表头部底部按钮监听
 */
class MeetingListCallback implements PositionClickListener{
	final MeetingListActivity activity;
	MeetingListCallback(MeetingListActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onClick(int action) {
		if (action == 1) {
			this.activity.openCreateMeeting();
		} else if (action == 0) {
			// 关闭
			this.activity.finish();
		} else if (action == 3) {
			if (this.activity.searchMode) {
				this.activity.showListView();
			} else {
				this.activity.showCalendarView();
			}
		}
		return false;
	}
}
