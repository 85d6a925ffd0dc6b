/*
 * Delivery callback for loadImageAsync that updates the view only while its tag still equals the
 * path it was created for, so a view reused for another picture is left alone; a null bitmap shows
 * the default picture.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewCallback implements BitmapCallback {
    final ImageCacheManager owner;
    private final ImageView view;

    private final String tag;

    ImageViewCallback(ImageCacheManager owner, ImageView view, String tag) {
	this.owner = owner;
	this.view = view;
	this.tag = tag;
    }

    @Override
    public void onPhotoReady(Bitmap bitmap) {
	if (view.getTag() != null && view.getTag().equals(tag)) {
	    if (null != bitmap) {
		view.setImageBitmap(bitmap);
	    } else {
		view.setImageBitmap(owner.defaultBitmap);
	    }

	}
    }

}
