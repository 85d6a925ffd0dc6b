/*
 * Click handler for a text bubble that, like TextBubbleClickListener, passes its row's holder,
 * message and content to adapter.toggleRightDecrypt.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;

class TextBubbleTapListener implements View.OnClickListener {

	final MessageDetailAdapter adapter;
	private final MessageDetailAdapter.ViewHolder holder;
	private final ChatMessage message;
	private final ChatMessageForNetwork.TextContent content;

	/**
	 * Holder, message and content are captured once, so rebinding the row must build a new
	 * listener for it to act on the new message.
	 */
	TextBubbleTapListener(MessageDetailAdapter adapter, MessageDetailAdapter.ViewHolder holder,
			ChatMessage message, ChatMessageForNetwork.TextContent content) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		adapter.toggleRightDecrypt(holder, message, content);
	}
}
