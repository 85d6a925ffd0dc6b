/*
 * Received-picture bubble that adds a touch listener to imageView. Progress and loading changes go
 * through post, so they take effect later on the UI thread, in the order they were called.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picture bubble of a received message.
 */
public class VMessageLeftStaticImage extends MessageStaticImage {

	public VMessageLeftStaticImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView.setOnTouchListener(new LeftStaticImageTouchListener(this));
	}

	/** Loads the picture the way setPic_right does. */
	public void setPic_left(String filePath, String picCacheKey, boolean isFire) {
		setPic_right(filePath, picCacheKey, isFire);
	}

	@Override
	public void setProgress(int progress) {
		post(new LeftStaticImageProgressTask(this, progress));
	}

	public void setLoading(boolean loading) {
		post(new LeftStaticImageVisibilityTask(this, loading));
	}
}
