/*
 * Runnable that saves a batch of chat messages and, when at least one row is saved, deletes those
 * messages from the temporary store.
 */
package com.melmetec.tchat.core;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchats.App;

import java.util.List;

class UnreadUpdateTask implements Runnable {
	final ChatMessageDispatcher dispatcher;
	private final List messages;
	UnreadUpdateTask(ChatMessageDispatcher dispatcher, List messages) {
		this.dispatcher = dispatcher;
		this.messages = messages;
	}
	
	public void run() {
		// With zero rows saved, the temporary messages are kept and no unread or batch broadcast
		// is sent.
		if (WiDbHelperMgr.getInstance().getChatMessageDao().saveMessageList(messages) > 0) {
			WiDbHelperMgr.getInstance().getTempChatMessageDao().deleteTempMessages(messages);
			Intent it = new Intent("com.melmetec.tchat.main.unread.broadCast");
			LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(it);

			Intent batchIntent = new Intent("com.melmetec.tchat.receive.batchmessage");
			LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(batchIntent);
		}
	}
}
