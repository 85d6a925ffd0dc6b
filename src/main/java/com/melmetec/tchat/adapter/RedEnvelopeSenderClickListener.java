/*
 * Opens a red envelope through the adapter with the message ID and a display name, skipping any
 * click that TimeUtils.isFastClick flags.
 */
package com.melmetec.tchat.adapter;

import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.util.TimeUtils;

class RedEnvelopeSenderClickListener implements android.view.View.OnClickListener {
	
	private final ChatMessage message;
	
	private final ChatMessageForNetwork.RedEnvelope envelope;
	
	final MessageDetailAdapter adapter;
	
	RedEnvelopeSenderClickListener(MessageDetailAdapter adapter, ChatMessage chatmessage, ChatMessageForNetwork.RedEnvelope redenvelope) {
		super();
		this.adapter = adapter;
		message = chatmessage;
		envelope = redenvelope;
		
	}

	@Override
	public void onClick(View view) {
		if(!TimeUtils.isFastClick()){
    		String name = message.getSenderName();
    		// An empty sender name falls back to the sender ID as text, e.g. ID 42 gives "42".
    		if(TextUtils.isEmpty(name)){
    			name = message.getSenderID() + "";
    		}
    		adapter.openRedEnvelope(envelope, message.getMsgId(), name, view);
    	}
	}

	
}
