/*
 * Opens the query view for one red envelope by its rpId; taps that TimeUtils.isFastClick reports
 * as too close together are dropped.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.util.TimeUtils;

/** 红包点击处理。 */
class RedEnvelopeClickListener implements View.OnClickListener {

	final MessageDetailAdapter adapter;
	private final ChatMessageForNetwork.RedEnvelope envelope;

	RedEnvelopeClickListener(MessageDetailAdapter adapter, ChatMessageForNetwork.RedEnvelope envelope) {
		this.adapter = adapter;
		this.envelope = envelope;
	}

	@Override
	public void onClick(View v) {
		if (TimeUtils.isFastClick())
			return;
		adapter.openRedEnvelopeQuery( envelope.getRpId() );
	}

}
