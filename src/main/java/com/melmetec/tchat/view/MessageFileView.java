/*
 * Builds its whole layout in code: a hidden "forwarded from" line on top, then a row with the file
 * icon and a column of name, size, status and a hidden horizontal progress bar. The text and image
 * setters apply at once. Progress and progress visibility go through post(), so their tasks run
 * later on the UI thread. contentView and progressView are package-visible aliases of that row and
 * that bar.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Body of a file bubble in the chat: file icon, name, size, state, transfer progress and the
 * "forwarded from" line. The left and right bubbles add their own parts.
 */
class MessageFileView extends LinearLayout {
	View contentView;
	ProgressBar progressBar;
	View progressView;
	private final ImageView fileImage;
	private final TextView titleText;
	private final TextView sizeText;
	private final TextView statusText;
	private final TextView forwardText;

	MessageFileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		forwardText = text(context, 12);
		forwardText.setVisibility(View.GONE);
		addView(forwardText);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		// pad is 8dp in pixels and sizes everything below. At density 2 it is 16px, so the icon is
		// 80px square and the bar is 240px wide.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);
		contentView = content;
		fileImage = new ImageView(context);
		content.addView(fileImage, new LayoutParams(pad * 5, pad * 5));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(pad, 0, 0, 0);
		titleText = text(context, 14);
		titleText.setSingleLine(true);
		sizeText = text(context, 12);
		statusText = text(context, 12);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// With max 100, a progress of 50 fills half the bar.
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);
		progressView = progressBar;
		texts.addView(titleText);
		texts.addView(sizeText);
		texts.addView(statusText);
		texts.addView(progressBar, new LayoutParams(pad * 15, LayoutParams.WRAP_CONTENT));
		content.addView(texts);
		addView(content);
	}

	/**
	 * The size is in sp, since setTextSize(float) uses scaled pixels.
	 */
	static TextView text(Context context, int sp) {
		TextView view = new TextView(context);
		view.setTextSize(sp);
		return view;
	}

	public void setTitleName(String name) {
		titleText.setText(name);
	}

	public void setFileSize(String size) {
		sizeText.setText(size);
	}

	public void setFileStatus(String status) {
		statusText.setText(status);
	}

	public void setFileImage(Bitmap bitmap) {
		fileImage.setImageBitmap(bitmap);
	}

	public void setFileImage(int resId) {
		fileImage.setImageResource(resId);
	}

	public void setFileBackground(int resId) {
		fileImage.setBackgroundResource(resId);
	}

	public void setFileProgress(int progress) {
		// The task is queued with post(), so the change happens later on the UI thread, and this
		// method may be called from any thread.
		post(new RightFileProgressTask(this, progress));
	}

	public void setProgressVisible(boolean visible) {
		post(new LeftFileViewVisibilityTask(this, visible));
	}

	public void setForwardText(String text) {
		forwardText.setText(text);
	}

	/** true shows the "forwarded from" line (the bubble is a forwarded file). */
	public void setForwardVisible(boolean visible) {
		forwardText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
