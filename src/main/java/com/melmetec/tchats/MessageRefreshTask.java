/*
 * Reloads messages in the background through the activity. It then rebuilds the adapter from
 * scratch on the main thread and scrolls to the end of the list.
 */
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
		activity.loadMessages();
		return 0;
	}
	@Override
	protected void onPostExecute(Integer result) {
		updateAdapter(result);
	}
	protected void updateAdapter(Integer result) {
		// This runs only when an adapter already exists. Clearing it first means ensureAdapter has
		// to supply a new one before setMessages is called.
		if (activity.adapter != null) {
			activity.adapter = null;
			activity.ensureAdapter();
			activity.adapter.setMessages(activity.messages);
			activity.listView.setAdapter(activity.adapter);
			// Selecting position getCount(), one past the last row, puts the list at its bottom.
			activity.listView.setSelection(activity.adapter.getCount());
		}
	}
}
