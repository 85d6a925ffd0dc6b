/*
 * Makes the same call as TextContentClickListener: a tap passes the view holder, message and text
 * content captured at construction to adapter.toggleLeftDecrypt, so both listeners toggle the same
 * row state.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;

class TextContentSecondaryClickListener implements android.view.View.OnClickListener {
	
	private final MessageDetailAdapter.ViewHolder holder;
	
	private final ChatMessage message;
	
	private final ChatMessageForNetwork.TextContent content;
	
	
	final MessageDetailAdapter adapter;
	
	TextContentSecondaryClickListener(MessageDetailAdapter adapter, MessageDetailAdapter.ViewHolder viewholder, ChatMessage chatmessage, ChatMessageForNetwork.TextContent contentVal) {
		super();
		this.adapter = adapter;holder = viewholder;message = chatmessage;content = contentVal;
	}

	@Override
	public void onClick(View v) {
		adapter.toggleLeftDecrypt(holder, message, content);
	}

	
}
