/*
 * Click handler that expands or collapses the member list on the meeting detail screen through
 * toggleMembersExpand.
 */
package com.melmetec.tchats;

import android.view.View;

class MeetingRefreshClickListener implements View.OnClickListener{
	final MeetingDetailActivity activity;
	MeetingRefreshClickListener(MeetingDetailActivity mActivity){
		this.activity = mActivity;
	}
	@Override
	public void onClick(View v) {
		this.activity.toggleMembersExpand();
	}
}
