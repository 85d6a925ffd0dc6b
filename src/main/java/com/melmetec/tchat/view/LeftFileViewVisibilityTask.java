package com.melmetec.tchat.view;

import android.view.View;

/**
 * 控制左视图进度条的隐藏和显示
 * 
 * */
class LeftFileViewVisibilityTask implements Runnable {

	/**
	 * Kept final so that a posted task applies the value it was created with, even if the caller's
	 * state changes before it runs.
	 */
	private final boolean visibility;
	final MessageFileView fileView;

	LeftFileViewVisibilityTask(MessageFileView paramFileView,
			boolean paramVisibility) {
		super();
		this.fileView = paramFileView;
		visibility = paramVisibility;
	}

	/**
	 * Runs as a posted task. Hiding uses View.GONE, which takes the progress view out of layout
	 * and leaves no empty gap.
	 */
	public void run() {
		View eView = this.fileView.progressView;
		int vs = visibility ? View.VISIBLE : View.GONE;
		eView.setVisibility(vs);
	}
}
