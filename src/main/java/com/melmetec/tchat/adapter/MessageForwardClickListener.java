package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;

/** 按钮，实现重发。 */
class MessageForwardClickListener implements View.OnClickListener {

	final MessageDetailAdapter adapter;
	private final ChatMessage message;

	MessageForwardClickListener(MessageDetailAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Despite the class name, this calls resend, not a forward action.
		adapter.resend(message);
	}

}
