/*
 * Marks a received message as burned when its row is tapped. Fire state 3 is written to the
 * message object, the message store and the conversation record. The left bubble is then redrawn
 * as burned, with its text, picture icon and receipt hidden, and both the adapter and
 * ChatMessageHelper are told.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.controller2.ChatMessageHelper;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

class FireMessageBurnListener implements android.view.View.OnClickListener {
	
	private final ChatMessage message;
	
	private final MessageDetailAdapter.ViewHolder holder;
	
	private final int position;
	
	final MessageDetailAdapter adapter;
	
	FireMessageBurnListener(MessageDetailAdapter adapter, ChatMessage chatmessage, MessageDetailAdapter.ViewHolder viewholder, int position) {
		super();
		this.adapter = adapter;
		message = chatmessage;
		holder = viewholder;
		this.position = position;
		
	}

	@Override
	public void onClick(View v) {
		message.setIsFired(3);
		adapter.messageStore.setMessageFireState(message.getMsgId(), 3);
		// The conversation is keyed by the receiver ID turned into a string, plus the current user
		// ID.
		WiDbHelperMgr.getInstance()
				.getChatMessageDao()
				.setConversationFireState(message.getReceiverID()+"", UserStateManager.getInstance().getCurrentUserId(),
						3);
		holder.leftContentLayout.setBackgroundResource(R.drawable.fire_bg_burn);
		holder.leftContentText.setVisibility(View.GONE);
		holder.leftPicStyleIcon.setVisibility(View.GONE);
		holder.leftReceiptText.setVisibility(View.GONE);
		adapter.markFiredImageDeleted(position);
		ChatMessageHelper.getInstance().onChatMessageSent(message);
	}

	
}
