package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;

/** 设置发送失败消息重试按钮点击处理： */
class MessageRetryClickListener implements View.OnClickListener {

	final MessageDetailAdapter adapter;
	private final ChatMessage message;

	MessageRetryClickListener(MessageDetailAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Retry calls the same resend path as the resend and forward buttons.
		adapter.resend(message);
	}

}
