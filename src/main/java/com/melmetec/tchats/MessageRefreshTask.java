package com.melmetec.tchats;

import android.os.AsyncTask;

class MessageRefreshTask extends AsyncTask<Void, Void, Integer>{
	final MessageDetailActivity activity;
	MessageRefreshTask(MessageDetailActivity activity){
		this.activity = activity;
	}
	@Override
	protected Integer doInBackground(Void... params) {
		return refreshData(params);
	}
	protected Integer refreshData(Void... params) {
		activity.reloadMessages();
		return 0;
	}
	@Override
	protected void onPostExecute(Integer result) {
		updateAdapter(result);
	}
	/**
	 * Only an existing adapter is rebuilt from chatMessages and scrolled to the end. With no
	 * adapter, the refreshed list waits for the next adapter creation.
	 */
	protected void updateAdapter(Integer result) {
		if (activity.chatAdapter != null) {
			activity.chatAdapter = null;
			activity.createAdapter();
			activity.chatAdapter.setMessages(activity.chatMessages);
			activity.chatListView.setAdapter(activity.chatAdapter);
			activity.chatListView.setSelection(activity.chatAdapter.getCount());
		}
	}
}
