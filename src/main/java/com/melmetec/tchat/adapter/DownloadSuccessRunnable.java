/*
 * Carries one download result to the adapter's updateDownloadState; DownloadCallback passes its
 * url as the key and its file name as the path.
 */
package com.melmetec.tchat.adapter;

class DownloadSuccessRunnable implements Runnable {

	final DownloadCallback listener;
	private final String key;
	private final String path;
	private final int result;

	DownloadSuccessRunnable(DownloadCallback listener, String key, String path, int result) {
		this.listener = listener;
		this.key = key;
		this.path = path;
		this.result = result;
	}

	@Override
	public void run() {
		listener.adapter.updateDownloadState(key, path, result);
	}

}
