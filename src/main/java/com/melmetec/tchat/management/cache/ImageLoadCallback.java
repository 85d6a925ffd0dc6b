/*
 * Callback used by ImageLoadTask that sets a decoded bitmap into its view, ignoring null and not
 * checking the view's tag.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageLoadCallback implements BitmapCallback{
	private final ImageView view;
	final ImageLoadTask task;
	ImageLoadCallback(ImageLoadTask task,ImageView view) {
		this.task=task;
		this.view=view;
	}
	@Override
    public void onPhotoReady(Bitmap bitmap) {
	     if(null!=bitmap){
	    	 view.setImageBitmap(bitmap);
	     }
    }

}
