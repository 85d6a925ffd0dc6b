/*
 * Turns a tap on a group row into one of three actions, checked in this order: forward mode,
 * select mode, or else opening the group chat.
 */
package com.melmetec.tchats;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 点击群：转发、选择（返回群或确认发红包）或打开群聊.
 */
class GroupListItemClickListener implements AdapterView.OnItemClickListener {

	final GroupListActivity activity;

	GroupListItemClickListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are counted after the list's header views.
		position -= ((ListView) parent).getHeaderViewsCount();
		// Guards against header taps and a list that is missing or shorter than expected. For
		// example, with one header a tap on the header gives -1 and is dropped.
		if (activity.groups == null || position < 0 || position >= activity.groups.size()) {
			return;
		}
		int groupId = activity.groups.get(position).getgId();
		// Forward mode wins even when selectMode is also set. In select mode, communicateMode
		// returns the group and otherwise asks for red-envelope confirmation.
		if (activity.forwardMode) {
			activity.forwardToGroup(groupId);
		} else if (activity.selectMode) {
			if (activity.communicateMode) {
				activity.finishWithGroupId(groupId);
			} else {
				activity.confirmRedEnvelope(groupId);
			}
		} else {
			// Opening goes through a handler with code 101, the only code GroupListOpenChatHandler
			// acts on.
			new GroupListOpenChatHandler(activity, groupId).sendEmptyMessage(101);
		}
	}
}
