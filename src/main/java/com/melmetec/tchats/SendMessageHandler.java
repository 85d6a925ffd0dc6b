/*
 * Handles message 101 by deleting the adapter's selected messages from storage, then clearing the
 * selection, refreshing the list, leaving select mode and calling openMenu. Other codes are
 * ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class SendMessageHandler extends Handler{

	final MessageDetailActivity activity;
	
	SendMessageHandler (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 101:

			// Deletion runs before clearSelected, which clears the selection this call reads.
			activity.chatDataManager.deleteMessageList(activity.companyId,
					activity.adapter.getSelectedMessages(), 
					activity.conversionId, activity.isGroup);

			activity.adapter.clearSelected();
			activity.adapter.refreshList();
			activity.exitSelectMode();
			activity.openMenu();
			break;
		}
	}
	
}
