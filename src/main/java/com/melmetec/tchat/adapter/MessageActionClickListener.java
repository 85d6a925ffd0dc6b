package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;

/**
 * Opens the picture viewer on the message, with no file check.
 */
class MessageActionClickListener implements android.view.View.OnClickListener {
	
	private final ChatMessage message;
	
	final MessageDetailAdapter adapter;
	

	MessageActionClickListener(MessageDetailAdapter adapter, ChatMessage chatmessage) {
		super();
		
		this.adapter = adapter;
		message = chatmessage;
		
	}

	@Override
	public void onClick(View v) {
		adapter.openImageDetail(message);
	}

	
}
