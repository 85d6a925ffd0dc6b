/*
 * Finishes a row delete once its collapse animation ends. It leaves select mode, deletes the
 * message at position from the message store and the adapter's list, and then tells the activity
 * to remove that row. The adapter's activity must be a MessageDetailActivity or the final cast
 * throws.
 */
package com.melmetec.tchat.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchats.MessageDetailActivity;

import java.util.ArrayList;

class CollapseAnimationListener implements Animation.AnimationListener {
	
	private final View view;
	
	private final int position;
	
	private final int companyId;
	
	private final boolean isGroup;
	
	final MessageDetailAdapter adapter;
	
	CollapseAnimationListener(MessageDetailAdapter adapter, View v, int position, int companyId, boolean isGroup) {
		super();
		this.adapter = adapter;
		view = v;
		this.position = position;
		this.companyId = companyId;
		this.isGroup = isGroup;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		((MessageDetailAdapter.ViewHolder) view.getTag()).isBound = true;
		adapter.selectMode = false;
		// The checked listener is told the new select mode, which is false here.
		adapter.checkedListener.onCheckedChanged(adapter.selectMode);
		if (adapter.selectedMessages == null) {
			adapter.selectedMessages = new ArrayList<>();
		}
		if (adapter.selectedMessages != null) {
			// Anything already in selectedMessages is passed to deleteMessageList together with
			// this row's message.
			adapter.selectedMessages
					.add(adapter.messages.get(position));
		}
		if (adapter.selectedMessages != null) {
			adapter.messageStore.deleteMessageList(companyId,
					adapter.selectedMessages, adapter.conversationId, isGroup);
			if (adapter.messages != null) {
				// The message is fetched by index before it is removed, so position must still
				// point at it at this moment.
				ChatMessage message = adapter.messages
						.get(position);
				adapter.messages.remove(message);
			}
			adapter.selectedMessages.clear();
		}
		((MessageDetailActivity) adapter.activity)
				.removeMessageAt(position);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}


}
