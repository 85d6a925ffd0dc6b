/*
 * Registered as an ordinary click handler, it opens a red envelope, passing the message id, a
 * sender label and the tapped view to the adapter, and drops fast repeat taps.
 */
package com.melmetec.tchat.adapter;

import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.util.TimeUtils;

/** 红包点击处理，附带发送者名称。 */
class RedEnvelopeLongClickListener implements View.OnClickListener {

	final MessageDetailAdapter adapter;
	private final ChatMessage message;
	private final ChatMessageForNetwork.RedEnvelope envelope;

	RedEnvelopeLongClickListener(MessageDetailAdapter adapter, ChatMessage message,
			ChatMessageForNetwork.RedEnvelope envelope) {
		this.adapter = adapter;
		this.message = message;
		this.envelope = envelope;
	}

	@Override
	public void onClick(View v) {
		if (TimeUtils.isFastClick())
			return;
		// TextUtils.isEmpty also covers null, so a missing or empty name falls back to the sender
		// id as text; for example, 42 gives "42".
		String sendName = message.getSenderName();
		if (TextUtils.isEmpty(sendName))
			sendName = new StringBuilder().append(message.getSenderID()).toString();
		// Grabs the envelope; the tapped view is its background.
		adapter.openRedEnvelope(envelope, message.getMsgId(), sendName, v);
	}

}
