package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;

/** 按钮，实现重发。 */
class MessageResendClickListener implements View.OnClickListener {

	final MessageDetailAdapter adapter;
	private final ChatMessage message;

	MessageResendClickListener(MessageDetailAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Identical to the retry listener: resends the bound message.
		adapter.resend(message);
	}

}
