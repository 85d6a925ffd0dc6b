/*
 * Starts a meeting from the chat screen when the user type allows it. Otherwise it shows the
 * dialog from showRzDialog. In a group chat it opens meeting creation with the group id in add
 * mode. In a one-to-one chat it starts a call between the login user and the other party.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class MeetingActionClickListener implements View.OnClickListener{
	final MessageDetailActivity activity;
	MeetingActionClickListener(MessageDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.isGroup) {
			if (activity.userTypeAllowed) {
				Intent intent = new Intent(activity, SsCreateMeetingActivity.class);
				// 1001 is put under the extra key named by the meeting_tag string.
				intent.putExtra(activity.getString(R.string.meeting_tag), 1001);
				intent.putExtra("meeting_for_select_members_groupid", activity.conversionId);
				intent.putExtra("meeting_for_select_members",SsCreateMeetingActivity.MODE_ADD);
				activity.startActivity(intent);
			} else {
				PopupDialogManager.getInstance().showRzDialog(activity, activity.findViewById(R.id.myLayout));
			}
		} else {
			if (activity.userTypeAllowed) {
				// 单聊下创建群默认添加两人
				activity.startCall("", UserSession.getInstance().getLoginUserId() + "," + activity.conversionId);
			} else {
				PopupDialogManager.getInstance().showRzDialog(activity, activity.findViewById(R.id.myLayout));
			}
		}
	}
}
