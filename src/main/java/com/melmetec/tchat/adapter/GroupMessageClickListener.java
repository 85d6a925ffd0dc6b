package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;

/** 按钮，群消息时实现重发。 */
class GroupMessageClickListener implements View.OnClickListener {

	final MessageDetailAdapter adapter;
	private final ChatMessage message;

	GroupMessageClickListener(MessageDetailAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Non-group messages are ignored by this button.
		if( message.isGroupMsg() ){
			adapter.resend(message);
		}
	}

}
