/*
 * Sent-picture bubble that adds a touch listener to imageView. Both progress setters post their
 * updates as tasks, so each takes effect later on the UI thread, in call order.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picture bubble of a sent message, with its upload progress and resend icon.
 */
public class VMessageRightStaticImage extends MessageStaticImage {

	public VMessageRightStaticImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView.setOnTouchListener(new RightStaticImageTouchListener(this));
	}

	@Override
	public void setProgress(int progress) {
		post(new RightStaticImageProgressTask(this, progress));
	}

	@Override
	public void setProgressVisible(boolean visible) {
		post(new RightStaticImageVisibilityTask(this, visible));
	}
}
