/*
 * Opens the meeting group chat, passing the detail screen's meeting item, group id, meeting day
 * and status as intent extras.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

/**
 * 打开会议群聊
 */
class MeetingChatOpenClickListener implements View.OnClickListener{
	final MeetingDetailActivity activity;
	MeetingChatOpenClickListener(MeetingDetailActivity mActivity){
		this.activity = mActivity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("meeting",this.activity.meetingItem);
		intent.putExtra("gId",this.activity.groupId);
		intent.putExtra("meetingDay",this.activity.meetingDay);
		intent.putExtra("meetingStatus",this.activity.meetingStatus);
		// groupInfo is set by MeetingDetailLoadTask. While it is null, the meeting_name extra is
		// left out.
		if(this.activity.groupInfo !=null){
			intent.putExtra("meeting_name",this.activity.groupInfo.getgName());
		}
		intent.setClass(this.activity, MeetingChatActivityNew.class);
		this.activity.startActivity(intent);
		
	}
}
