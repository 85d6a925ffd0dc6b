/*
 * Carries one progress report, a url and a percent, to the adapter's updateProgress when the
 * Handler it was posted to runs it.
 */
package com.melmetec.tchat.adapter;

class DownloadKeyRunnable implements Runnable {

	final DownloadCallback listener;
	private final String url;
	private final int percent;

	DownloadKeyRunnable(DownloadCallback listener, String url, int percent) {
		this.listener = listener;
		this.url = url;
		this.percent = percent;
	}

	@Override
	public void run() {
		listener.adapter.updateProgress(url, percent);
	}
}
