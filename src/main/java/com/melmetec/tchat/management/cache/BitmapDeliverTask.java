/*
 * Runs on the cache manager's handler and hands the decoded bitmap to the callback; when decoding
 * failed it hands over null, since both branches pass the bitmap as it is.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;

class BitmapDeliverTask implements Runnable {
    final BitmapDecodeTask decoder;
    private final Bitmap bitmap;

    private final BitmapCallback callback;

    BitmapDeliverTask(BitmapDecodeTask decoder, Bitmap bitmap, BitmapCallback callback) {
	this.decoder = decoder;
	this.bitmap = bitmap;
	this.callback = callback;
    }

    @Override
    public void run() {
	if (bitmap != null) {
	    callback.onPhotoReady(bitmap);
	} else {
	    callback.onPhotoReady(null);
	}
    }

}
