/*
 * Handles the three buttons of the private-letter dialog raised from an avatar long-click. Each
 * button first dismisses the adapter's chat popup and then calls into the activity, which must be
 * a MessageDetailActivity.
 */
package com.melmetec.tchat.adapter;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.view.PrivateLetterDialog;
import com.melmetec.tchats.MessageDetailActivity;

class MessageMenuActionListener implements PrivateLetterDialog.PrivateLetterListener {
	
	private final ChatMessage message;
	
	final AvatarLongClickListener outer;
	

	MessageMenuActionListener(AvatarLongClickListener this$1, ChatMessage chatmessage ) {
		super();
		
		outer = this$1;
		message = chatmessage;
		
	}

	@Override
	public void onLeftClick() {
		outer.adapter.chatPopup.dismiss();
		// The left button branches on the message's own group flag, but the refresh below depends
		// on the adapter's isGroup.
		if (message.isGroupMsg()) {
			((MessageDetailActivity) outer.adapter.activity).insertAtMember(
					1,
					message.getSenderID());
		} else {
			((MessageDetailActivity) outer.adapter.activity).sendAtRemind(
					message.getSenderID(), message.getSenderName());
		}
		if (outer.adapter.isGroup) {
			((MessageDetailActivity) outer.adapter.activity).refreshAdapter();
		}
	}

	@Override
	public void onCenterClick() {
		outer.adapter.chatPopup.dismiss();
		((MessageDetailActivity) outer.adapter.activity).insertAtMember(
				2, message.getSenderID());
		if (outer.adapter.isGroup) {
			((MessageDetailActivity) outer.adapter.activity).refreshAdapter();
		}
	}

	@Override
	public void onRightClick() {
		// The right button always sends an at-remind with the sender's ID and name and never
		// refreshes.
		outer.adapter.chatPopup.dismiss();
		((MessageDetailActivity) outer.adapter.activity).sendAtRemind(
				message.getSenderID(), message.getSenderName());
	}

	
}
