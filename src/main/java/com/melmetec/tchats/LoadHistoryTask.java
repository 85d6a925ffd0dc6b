/*
 * Loads one page of older chat messages on a background thread and prepends them to the activity's
 * list in onPostExecute. The anchor is the oldest message already loaded. The pull-down list's
 * has-more flag and loading state are updated from the page size.
 */
package com.melmetec.tchats;

import android.os.AsyncTask;

import com.melmetec.tchat.message.chat.ChatMessage;

import java.util.List;

class LoadHistoryTask extends AsyncTask<Void, Integer, List<ChatMessage>> {

	final MessageDetailActivity activity;
	
	LoadHistoryTask (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected List<ChatMessage> doInBackground(Void... params) {
		return loadHistoryMessages(params);
	}

	@Override
	protected void onPostExecute(List<ChatMessage> result) {
		showHistoryMessages(result);
	}

	protected List<ChatMessage> loadHistoryMessages(Void... params) {

		List<ChatMessage> list = null;
		// With nothing loaded there is no anchor, so null is returned and later treated like an
		// empty page.
		if (activity.messages != null && activity.messages.size() > 0) {
			ChatMessage msg = activity.messages.get(0);
			String msgID = msg.getMsgId();
			long rowId = msg.getRowId();
			list = activity.chatDataManager.getMessagesByRange(activity.companyId,
					activity.conversionId, MessageDetailActivity.PAGE_SIZE, msgID, rowId,
					activity.isGroup);
		}

		return list;

	}

	protected void showHistoryMessages(List<ChatMessage> list) {
		if (list != null && list.size() != 0) {
			int len = list.size();

			// A page shorter than PAGE_SIZE means the start of the history was reached.
			if (MessageDetailActivity.PAGE_SIZE > len) {
				activity.pullDownListView.setHasMore(false);
			} else {
				activity.pullDownListView.setHasMore(true);
			}

			if (activity.messages != null) {
				activity.pullDownListView.onLoadComplete();
				// Older messages come first, then the current ones, and this combined list becomes
				// activity.messages.
				list.addAll(activity.messages);

				int prevLen = activity.messages.size();
				activity.messages = list;
				if (activity.adapter == null) {
					activity.ensureAdapter();
				}
				activity.adapter.setMessages(activity.messages);
				// E.g. 20 older rows plus 30 existing gives 50 - 30 + 1 = 21, so the rows just
				// added stay above the view.
				activity.listView.setSelection(list.size() - prevLen
						+ 1);
				activity.listView.postInvalidate();
			} else {
				if (activity.pullDownListView != null) {
					activity.pullDownListView.onLoadComplete();
				}
			}

		} else {
			// An empty or null page still leaves has-more set and ends the loading state.
			activity.pullDownListView.setHasMore(true);
			activity.pullDownListView.onLoadComplete();
		}
	}
	
}
