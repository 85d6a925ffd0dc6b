package com.melmetec.tchat.view;

import android.view.View;

/**
 * Updates the outgoing file progress bar; it shows the bar on the first update.
 */
class RightFileProgressTask implements Runnable {

	private final int progress;
	final MessageFileView this$0;

	RightFileProgressTask(MessageFileView paramRightFileView,
			int paramView) {
		super();
		this.this$0 = paramRightFileView;
		progress = paramView;
	}

	public void run() {
		if (this$0.progressBar.getVisibility() != View.VISIBLE) {
			this$0.progressBar.setVisibility(View.VISIBLE);
		}
		// The value is passed as is, so it must already be within the bar's max.
		this$0.progressBar.setProgress(progress);
	}
}
