package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;

/**
 * Passes the message straight to the adapter's access$2200, with no file check.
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
		MessageDetailAdapter.access$2200(adapter, message);
	}

	
}
