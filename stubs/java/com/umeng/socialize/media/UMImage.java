package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for Umeng share's image media.
 */
public class UMImage {

	/**
	 * The bitmap is dropped here; Umeng's UMImage keeps it as the image to share.
	 */
	public UMImage(Context context, Bitmap bitmap) {
	}
}
