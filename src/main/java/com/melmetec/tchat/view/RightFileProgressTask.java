/*
 * Runnable that shows the file's progress bar if it is hidden and sets its progress; ProgressBar
 * clamps the value to its range from 0 to max.
 */
package com.melmetec.tchat.view;

import android.view.View;

class RightFileProgressTask implements Runnable {

	private final int progress;
	final MessageFileView fileView;

	RightFileProgressTask(MessageFileView paramRightFileView,
			int paramProgress) {
		super();
		this.fileView = paramRightFileView;
		progress = paramProgress;
	}

	public void run() {
		if (fileView.progressBar.getVisibility() != View.VISIBLE) {
			fileView.progressBar.setVisibility(View.VISIBLE);
		}
		fileView.progressBar.setProgress(progress);
	}
}
