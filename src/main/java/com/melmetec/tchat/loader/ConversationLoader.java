package com.melmetec.tchat.loader;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;

import java.util.List;

public class ConversationLoader extends AbstractListLoader<Conversation>{

	public ConversationLoader(Context context) {
		super(context);
	}

	@Override
	public List<Conversation> loadData() {
		// Besides loading conversations, this counts unread messages and broadcasts the total.
		List<Conversation> data = WiDbHelperMgr.getInstance().getChatMessageDao().getConversations(UserManager.getInstance().getCurrentUserId());
		int count = 0;
		if (data != null){
			for (Conversation conversation : data){
				// Skip muted conversations (dnd 1), conversation id -9 and message status -1 or
				// -2. E.g. unread 3, 5 and a muted 4 give 8.
				if (conversation.getMessageDnd() != 1
						&& conversation.getConversationId() != -9L
						&& conversation.getMsgStatus() != -1
						&& conversation.getMsgStatus() != -2){
					count = count + conversation.getUnReadNum();
				}
			}
		}

		// The broadcast is sent even when data is null, with a count of 0.
		Intent intent = new Intent(
				"com.melmetec.tchat.main.unread.broadCast");
		intent.putExtra("flag_msg_unread_count", count);
		LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
		return data;
	}
		
}
