package com.melmetec.tchat.adapter;

class DownloadProgressRunnable implements Runnable {

	final DownloadCallback listener;
	private final String url;
	private final int percent;

	DownloadProgressRunnable(DownloadCallback listener, String url, int percent) {
		this.listener = listener;
		this.url = url;
		this.percent = percent;
	}

	@Override
	public void run() {
		listener.adapter.updateProgress(url, percent);
	}
}
