/*
 * Rebuilds the list by passing updateMessages a fresh ArrayList that holds adapter.messages in
 * order; nothing happens while listView is null.
 */
package com.melmetec.tchat.adapter;

import com.melmetec.tchat.message.chat.ChatMessage;

import java.util.ArrayList;
import java.util.List;

class RefreshMessagesTask implements Runnable {
	
	final MessageDetailAdapter adapter;
	
	RefreshMessagesTask(MessageDetailAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if (adapter.listView != null) {
			List<ChatMessage> newMessages = new ArrayList<>();
			newMessages.addAll(adapter.messages);
			adapter.updateMessages(newMessages);
		}
	}

	
}
