/*
 * Routes a tap to adapter.toggleLeftDecrypt with the view holder, message and text content
 * captured when the listener was built, so the toggle acts on the row as it was bound.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;

class TextContentClickListener implements android.view.View.OnClickListener {
	
	private final MessageDetailAdapter.ViewHolder holder;
	
	private final ChatMessage message;
	
	private final ChatMessageForNetwork.TextContent content;
	
	final MessageDetailAdapter adapter; 
	
	TextContentClickListener(MessageDetailAdapter adapter, MessageDetailAdapter.ViewHolder viewholder, ChatMessage chatmessage, ChatMessageForNetwork.TextContent contentVal) {
		super();
		this.adapter = adapter;holder = viewholder;message = chatmessage;content = contentVal;
	}

	@Override
	public void onClick(View v) {
		adapter.toggleLeftDecrypt(holder, message, content);
	}

	
}
