/*
 * Opens the meeting search screen and replaces the default transition with a left-push animation.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;
import com.valtetro.yunkang.R;

class SearchMeetingClickListener implements View.OnClickListener {
	final MeetingListActivity activity;
	SearchMeetingClickListener(MeetingListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// 进入搜索
		ActivityNavigator.navigate(this.activity, SearchMeetingListActivity.class, false);
		// This is called after the new screen is started, so the transition applies to that start.
		this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
