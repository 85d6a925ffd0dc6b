/*
 * Sets a decoded bitmap on its ImageView only when the view's tag equals this callback's url; a
 * null or different tag leaves the view unchanged, and a null bitmap shows the loader's default
 * image.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

class TagCheckedImageCallback implements BitmapCallback {

	final BitmapLoader outer;
	private final ImageView view;
	private final String url;

	TagCheckedImageCallback(BitmapLoader outer, ImageView view, String url) {
		this.outer = outer;
		this.view = view;
		this.url = url;
	}

	@Override
	public void onPhotoReady(Bitmap bmp) {
		if (view.getTag() != null && view.getTag().equals(url)) {
			if (bmp != null) {
				view.setImageBitmap(bmp);
			} else {
				view.setImageBitmap(outer.defaultBitmap);
			}
		}
	}

}
