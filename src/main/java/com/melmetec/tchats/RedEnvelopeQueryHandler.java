/*
 * Handler that shows the activity's user list. On any message it builds the query adapter once,
 * from the activity's list, list view, type and left count, and attaches it to the list view. It
 * then pushes the current user list and refreshes the display.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.adapter.RedEnvelopeQueryAdapter;

class RedEnvelopeQueryHandler extends Handler {
	final RedEnvelopeQueryActivity activity;
	
	RedEnvelopeQueryHandler(final RedEnvelopeQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.adapter == null) {
			activity.adapter = new RedEnvelopeQueryAdapter(activity, activity.userList, activity.acceptedListView, 
					activity.redType,activity.leftCount);
			activity.adapter.setUserList(activity.userList);
			activity.acceptedListView.setAdapter(activity.adapter);
		}
		// A null user list leaves the adapter's existing contents as they are.
		if (activity.userList != null) {
			activity.adapter.setUserList(activity.userList);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
