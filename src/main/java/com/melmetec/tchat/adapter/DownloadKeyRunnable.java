package com.melmetec.tchat.adapter;

class DownloadKeyRunnable implements Runnable {

	final DownloadCallback listener;
	private final String key;
	private final int result;

	DownloadKeyRunnable(DownloadCallback listener, String key, int result) {
		this.listener = listener;
		this.key = key;
		this.result = result;
	}

	@Override
	public void run() {
		// result here holds the percent value.
		listener.adapter.updateProgress(key, result);
	}
}
