/*
 * Decodes an image file on a background thread with a sample size scaled to the screen. It then
 * posts the bitmap, or null, to the cache manager's handler inside a BitmapDeliverTask, which
 * hands it to the callback.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class BitmapDecodeTask implements Runnable {
    private final String path;
    final ImageCacheManager cache;

    private final int sampleSize;
    private final BitmapCallback callback;

    BitmapDecodeTask(ImageCacheManager cache, String path, int sampleSize, BitmapCallback callback) {
	this.cache = cache;
	this.path = path;
	this.sampleSize = sampleSize;
	this.callback = callback;
    }

    @Override
    public void run() {
	BitmapFactory.Options options = new BitmapFactory.Options();

	options.inJustDecodeBounds = true;
	BitmapFactory.decodeFile(path, options);
	int realWidth = options.outWidth;
	int realHeight = options.outHeight;

	// When the bounds pass reads no size, as with a missing or unreadable file, the task ends
	// without posting anything, so the callback is not called.
	if (realWidth == 0 || realHeight == 0)
	    return;
	options.inSampleSize = sampleSize;

	// Only the longer side is checked against the matching screen side, and integer division
	// scales the given sample size: 4000x3000 on a 1080-wide screen with sampleSize 1 gives
	// 1*(4000/1080)=3.
	if (realWidth > realHeight) {
	    if (realWidth > cache.screenWidth) {

		options.inSampleSize *= realWidth / cache.screenWidth;

	    }
	} else {
	    if (realHeight > cache.screenHeight) {
		options.inSampleSize *= realHeight / cache.screenHeight;
	    }
	}

	options.inJustDecodeBounds = false;
	Bitmap bitmap = BitmapFactory.decodeFile(path, options);

	cache.handler.post(new BitmapDeliverTask(this, bitmap, callback));
    }
}
