package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;

/** Read receipt of a group message: opens the list of members who have not read it. */
class MessageForwardClickListener implements View.OnClickListener {

	final MessageDetailAdapter adapter;
	private final ChatMessage message;

	MessageForwardClickListener(MessageDetailAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		adapter.openGroupUnread(message);
	}

}
