/*
 * Loads contacts for the import screen off the UI thread, then refreshes the list adapter on the
 * UI thread once the query returns, so queryContacts must not touch views.
 */
package com.melmetec.tchats;

import com.melmetec.tchats.ss.SsKXContactListImportActivity;
import android.os.AsyncTask;

class ContactListImportTask extends AsyncTask<Void, Void, Void>{
	
	final SsKXContactListImportActivity activity ;
	
	ContactListImportTask(SsKXContactListImportActivity activity){
		this.activity = activity ;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.queryContacts();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		activity.refreshAdapter();
	}
}
