/*
 * Runs caller work on an android AsyncTask through three optional callbacks. addAsyncTask creates
 * a new AsyncTaskWrap, stores the callbacks on it and starts it. The pre-execute callback runs on
 * the UI thread before the work starts. The progress callback runs on the background thread with
 * an AsyncResult whose args hold the params, and whatever it returns is handed to the result
 * callback back on the UI thread.
 */
package com.solrono.sdk.measureoperationapi;

import android.os.AsyncTask;

public class AsyncTaskFactory {
	@SuppressWarnings("unused")
	private static final String TAG = "AsyncTaskFactory";
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static AsyncTaskFactory instance;

	public interface IPreExecuteCallback {
		void preExecuteCallback();
	}

	public interface IProgressCallback {
		/**
		 * Runs on the background thread, and its return value replaces the AsyncResult it was
		 * given, so returning null delivers null to the result callback.
		 */
		AsyncResult progressCallback(AsyncResult result);
	}

	public interface IUpdateCallback {
		void preUpdateCallback(AsyncResult result);
	}

	public interface IResultCallback {
		void resultCallback(AsyncResult result);
	}

	private AsyncTaskFactory() {
		System.out.println("AsyncTaskFactory");
	}

	public static AsyncTaskFactory getInstance() {
		if (instance == null) {
			instance = new AsyncTaskFactory();
		}
		return instance;
	}

	/**
	 * args holds the task's input params and result holds whatever the progress callback stores;
	 * both stay null until set.
	 */
	public static class AsyncResult {
		public Object result;
		public Object[] args;
	}

	public final void addAsyncTask(IPreExecuteCallback preExecuteCallback,
			IProgressCallback progressCallback, IResultCallback resultCallback,
			Object... params) {
		// A new wrapper is needed for every call because an AsyncTask can only be executed once.
		AsyncTaskWrap task = new AsyncTaskWrap();
		task.execute(preExecuteCallback, progressCallback, resultCallback,
				params);
	}

	private class AsyncTaskWrap extends AsyncTask<Object, Integer, AsyncResult> {
		private IProgressCallback progressCallback;
		private IResultCallback resultCallback;
		private IPreExecuteCallback preExecuteCallback;

		@Override
		protected AsyncResult doInBackground(Object... params) {
			return processInBackground(params);
		}

		@Override
		protected void onPostExecute(AsyncResult result) {
			deliverResult(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			dispatchProgress(values);
		}

		/**
		 * Without a progress callback the result field stays null, and only args reach the result
		 * callback.
		 */
		protected AsyncResult processInBackground(Object... objects) {
			AsyncResult ret = new AsyncResult();
			ret.args = objects;
			if (progressCallback != null) {
				ret = progressCallback.progressCallback(ret);
			}
			return ret;
		}

		protected void deliverResult(AsyncResult result) {
			if (resultCallback != null) {
				resultCallback.resultCallback(result);
			}
		}

		protected void dispatchProgress(Integer... values) {
			// Progress values go only to AsyncTask's default handler, so none of the callbacks
			// receives them.
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (preExecuteCallback != null) {
				preExecuteCallback.preExecuteCallback();
			}
		}

		public final void execute(IPreExecuteCallback preExecuteCallback,
				IProgressCallback progressCallback,
				IResultCallback resultCallback, Object... params) {
			// The fields must be set before super.execute, because onPreExecute runs synchronously
			// inside execute and reads preExecuteCallback.
			this.progressCallback = progressCallback;
			this.resultCallback = resultCallback;
			this.preExecuteCallback = preExecuteCallback;
			super.execute(params);
		}
	}
}
