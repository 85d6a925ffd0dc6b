/*
 * Loads the message list for the chat screen off the main thread. Before reading, it marks the
 * conversation read locally and, for one-to-one chats, looks up the contact's phone number and
 * user type. It then reads the messages and reduces burn-after-reading timers by the elapsed time,
 * expiring those that have run out. Finally it broadcasts an unread refresh and, on the main
 * thread, gives the list to the activity and refreshes the adapter.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.controller2.ChatMessageHelper;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.chat.ChatMessage;

import java.util.List;

class MessageLoadTask extends AsyncTask<Void, Void, List<ChatMessage>> {
	final MessageDetailActivity activity;
	List<ChatMessage> messages = null;
	/**
	 * Set only in loadMessages and used there to stamp each message's user type.
	 */
	private int userType;
	MessageLoadTask(MessageDetailActivity activity){
		this.activity = activity;
	}
	@Override
	protected List<ChatMessage> doInBackground(Void... params) {
		return loadMessages(params);
	}
	protected List<ChatMessage> loadMessages(Void... params) {
		// 本地标记已读
		WiDbHelperMgr.getInstance().getChatMessageDao().updateMessageStatus(activity.companyId, activity.conversionId, 1,
				activity.isGroup);
		// 阅后即焚的会话不要再更新会话状态
		if (activity.fireElapsed <= 0) {
			// 会话统一接口，初始化未读
			activity.chatDataManager.burnFiredMessages(activity.companyId, activity.conversionId, activity.isGroup);
		}
		// Only one-to-one chats look up a contact. If none is found, phoneNumber keeps its old
		// value and userType stays 0.
		if (!activity.isGroup) {
			// 从联系人里查询用户的手机号码
			ContactBaseInfor contact = WiDbHelperMgr.getInstance().getContactDao()
					.getContact(UserStateManager.getInstance().getUserId(), activity.conversionId);
			if (contact != null) {
				activity.phoneNumber = contact.getuPhone();
				userType = contact.getUserType();
			}
		}
		// Search mode reads every message (Integer.MAX_VALUE rows) so the searched row can be
		// found, and stores its index as searchPosition.
		if(activity.isSearchMode){
			messages = activity.chatDataManager.getMessagesByPage(activity.companyId, activity.conversionId, Integer.MAX_VALUE, 0, activity.isGroup);
			activity.searchPosition = ChatMessageHelper.getInstance().indexOfRowId(messages, activity.conversionIdSearch);
		}else if(MessageDetailActivity.readCount > MessageDetailActivity.PAGE_SIZE){
			// If more than a page has been read before, that many rows are reloaded. For example,
			// readCount 45 with a page size of 20 loads 45 rows; otherwise one page loads.
			messages = activity.chatDataManager.getMessagesByPage(activity.companyId, activity.conversionId, MessageDetailActivity.readCount, 0, activity.isGroup);
		}else{
			messages = activity.chatDataManager.getMessagesByPage(activity.companyId, activity.conversionId, MessageDetailActivity.PAGE_SIZE, 0, activity.isGroup);
		}
		
		if (!activity.isGroup) {
			for (ChatMessage message : messages) {
				// The user type is stored on each message as a string.
				message.setUserType(String.valueOf(userType));
			}
		}
		// 展示消息的状态需要根据阅后即焚的时间改变
		if (activity.fireElapsed > 0) {
			for (ChatMessage message : messages) {
				// 阅后即焚消息
				if (message.getEncryptMethod() == 4) {
					// 消息设置了阅后即焚过期事件
					if (message.getFireReadTime() > 0) {
						// 不是自己发送的阅后即焚消息
						if (!message.isSendMsg() && message.getIsFired() == 2) {
							// 时间到了，立即改为已焚状态，并更新数据库
							if (message.getFireReadTime() - activity.fireElapsed <= 0) {
								// The timer has run out when the remaining time is not above the
								// elapsed time, for example 5 left and 8 elapsed. The message then
								// moves to fired state 3 in memory, in the message store and in
								// the conversation record.
								message.setFireReadTime(0);
								message.setIsFired(3);
								activity.chatDataManager.setMessageFireState(message.getMsgId(), 3);
								WiDbHelperMgr.getInstance().getChatMessageDao().setConversationFireState("" + activity.conversionId, UserStateManager.getInstance().getUserId(),
										3);
							} else {
								// The timer has not run out, so the remaining time shrinks by the
								// elapsed time. For example, 10 left and 4 elapsed leaves 6.
								message.setFireReadTime(message.getFireReadTime() - activity.fireElapsed);
							}
						}
					}
				}
			}
			//重置时间
			activity.fireElapsed = 0;
		}
		// 发送小红点广播
		Intent intent = new Intent("com.melmetec.tchat.main.unread.broadCast");
		// This is a local broadcast, so only receivers inside this app get it.
		LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
		Logger.logInfo("nuonuo", "come MessageDetail Search message Count--->" + messages.size());
		return messages;
	}
	@Override
	protected void onPostExecute(List<ChatMessage> result) {
		showMessages(result);
	}
	protected void showMessages(List<ChatMessage> result) {
		// The base AsyncTask onPostExecute does nothing.
		super.onPostExecute(result);
		// A null result keeps the activity's old list, but onMessagesLoaded and refreshAdapter
		// still run.
		if (result != null) {
			activity.messages = result;
			// 初始化加载完毕
			if (activity.messages != null && activity.messages.size() > 0) {
				// isFirstLoad is cleared only after a non-empty list arrives, so an empty first
				// load leaves it set.
				if (activity.isFirstLoad) {
					activity.isFirstLoad = false;
				}
			}
		}
		activity.onMessagesLoaded();
		activity.refreshAdapter();
	}
}
