/*
 * In the background, sets every received message still at status 0 to status 1 in the chat data
 * store. It then calls onMarkReadDone on the main thread.
 */
package com.melmetec.tchats;

import android.os.AsyncTask;

import com.melmetec.tchat.message.chat.ChatMessage;

/*
 * 将收到的未读消息在本地标记为已读
 */
class MessageMarkReadTask extends AsyncTask<Void, Void, Integer>{
	final MessageDetailActivity activity;
	MessageMarkReadTask(MessageDetailActivity activity){
		this.activity = activity;
	}
	@Override
	protected Integer doInBackground(Void... params){
		return markMessagesRead(params);
	}
	protected Integer markMessagesRead(Void... params) {
		for (int x = 0; x < activity.messages.size(); x++) {
			// Sent messages are skipped, so only incoming messages at status 0 change.
			if (!activity.messages.get(x).isSendMsg() && activity.messages.get(x).getMsgStatus() == 0) {
				// Without a chatDataManager the loop still runs but changes nothing.
				if (activity.chatDataManager != null) {
					activity.chatDataManager.setMessageStatus(activity.messages.get(x).getMsgId(), 1);
				}
			}
		}
		// The result is always 0, and onMessagesMarked ignores it.
		return 0;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected void onPostExecute(Integer result) {
		onMessagesMarked(result);
	}
	protected void onMessagesMarked(Integer result) {
		activity.onMarkReadDone();
	}
}
