/*
 * On tap, records the ID of the message at position in KeyValueCache and posts it to the
 * controller receive model with code -2.
 */
package com.melmetec.tchat.adapter;

import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchat.management.cache.KeyValueCache;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.messagebus.MessageBus;

class MessageReadClickListener implements android.view.View.OnClickListener {

	final MessageDetailAdapter adapter;
	
	private final int position;
	
	
	MessageReadClickListener(MessageDetailAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;

	}

	@Override
	public void onClick(View v) {
		// The message is looked up at click time, so position must still index adapter.messages
		// then; a null or empty ID does nothing.
		ChatMessage message = adapter.messages.get(position);
		String msgId = message.getMsgId();
		if (!TextUtils.isEmpty(msgId)) {
			KeyValueCache.getInstance().putValue(msgId, msgId);
			MessageBus.getDefault().postMsgToControllerRecvModel(
					-2, msgId);
		}
	}
}
