package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;

/**
 * Opens the picture viewer on the message, with no file check.
 */
class MessageActionClickListener implements android.view.View.OnClickListener {
	
	private final ChatMessage message;
	
	final MessageDetailAdapter adapter;
	

	MessageActionClickListener(MessageDetailAdapter this$0, ChatMessage chatmessage) {
		super();
		
		adapter = this$0;
		message = chatmessage;
		
	}

	@Override
	public void onClick(View v) {
		adapter.openImageDetail(message);
	}

	
}
