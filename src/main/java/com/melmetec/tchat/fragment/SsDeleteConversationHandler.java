/*
 * Handler made for one long press, holding the list index of the pressed row. On what 101 it
 * deletes that conversation and its messages for the current user through the fragment's
 * messageDao, then restarts the loader. Every other message code is ignored.
 */
package com.melmetec.tchat.fragment;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchats.UserManager;

import java.util.List;

   /**
    * Deletes the conversation at the captured position once the dialog reports confirmation with
    * what 101.
    */
   class SsDeleteConversationHandler extends Handler {
	    
	    final SsMessageLongClickListener  listener;
		private final int position;
		
		/**
		 * p already has the list's header rows subtracted, so it indexes conversations directly.
		 */
		SsDeleteConversationHandler(SsMessageLongClickListener  listener,final int p) {
			this.listener=listener;
			position = p;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				List<Conversation> conversations = listener.fragment.conversations;
				// The list may have changed while the dialog was open, so an out-of-range index is
				// dropped without reloading.
				if(conversations == null || position < 0 || position >= conversations.size()){
					return;
				}
				if(conversations != null && position >= 0){
					Conversation conversation = conversations.get(position);
					if(conversation != null){
						// The conversation id and group flag, together with the current user id,
						// select what is deleted.
						listener.fragment.messageDao.deleteConversationAndMessages(UserManager.getInstance()
								.getCurrentUserId(), conversation.getConversationId(), conversation.isGroup());
					}
				}
				// Reload runs even when the entry was null, so the list is refreshed from the
				// database.
				listener.fragment.restartLoader();
				break;
			default:
				break;
			}
		}
}
