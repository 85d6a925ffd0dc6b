/*
 * Click handler for a text bubble that hands its row's holder, message and text content to
 * adapter.toggleRightDecrypt.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;

class TextBubbleClickListener implements View.OnClickListener {

	final MessageDetailAdapter adapter;
	private final MessageDetailAdapter.ViewHolder holder;
	private final ChatMessage message;
	private final ChatMessageForNetwork.TextContent content;

	/**
	 * All three values are fixed at construction, so each bound row needs its own instance to
	 * toggle the right message.
	 */
	TextBubbleClickListener(MessageDetailAdapter adapter, MessageDetailAdapter.ViewHolder holder,
			ChatMessage message, ChatMessageForNetwork.TextContent content) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		// Same as TextBubbleTapListener: toggles clear and encrypted text.
		adapter.toggleRightDecrypt(holder, message, content);
	}
}
