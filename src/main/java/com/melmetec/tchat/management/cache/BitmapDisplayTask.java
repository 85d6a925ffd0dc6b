/*
 * Runnable posted back after a decode; it passes a non-null bitmap to the decode task's callback
 * and does nothing for null.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;

class BitmapDisplayTask implements Runnable {

	final BitmapLoader.BitmapDecodeTask outer;

	private final Bitmap bitmap;

	BitmapDisplayTask(BitmapLoader.BitmapDecodeTask outer, Bitmap bitmap) {
		this.outer = outer;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (bitmap != null) {
			outer.callback.onPhotoReady(bitmap);
		}
	}
}
