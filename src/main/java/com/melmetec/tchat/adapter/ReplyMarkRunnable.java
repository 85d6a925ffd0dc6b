/*
 * Hands a message to ChatMessageHelper.onChatMessageReceived and only afterwards sets its reply
 * state to 2, so that call still sees the earlier state.
 */
package com.melmetec.tchat.adapter;

import com.melmetec.tchat.controller2.ChatMessageHelper;
import com.melmetec.tchat.message.chat.ChatMessage;

/** 处理消息后设置其回执状态。 */
class ReplyMarkRunnable implements Runnable {

	private final ChatMessage message;

	ReplyMarkRunnable(MessageDetailAdapter adapter, ChatMessage message) {
		this.message = message;
	}

	@Override
	public void run() {
		ChatMessageHelper.getInstance().onChatMessageReceived(message);
		message.setIsReplyed(2);
	}

}
