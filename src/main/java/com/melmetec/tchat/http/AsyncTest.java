/*
 * Forwards AsyncTask's lifecycle to a Callback: onPrepare before the work starts, onStart inside
 * the background step, and onFinish after it, each skipped when no callback is set.
 */
package com.melmetec.tchat.http;

import android.os.AsyncTask;

public class AsyncTest extends AsyncTask<Void, Long, Object> {
	private Callback mCallback;

	public AsyncTest(Callback callback) {
		setCallback(callback);
	}

	@Override
	protected Object doInBackground(Void... params) {
		// Runs on the AsyncTask worker thread, unlike onPrepare and onFinish, so onStart must not
		// touch views.
		if (mCallback != null) {
			mCallback.onStart();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (mCallback != null) {
			mCallback.onFinish();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mCallback != null) {
			mCallback.onPrepare();
		}
	}

	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}

	public interface Callback {
		void onStart();

		void onFinish();

		void onPrepare();
	}

}
