/*
 * Photo-tap listener that finishes the host activity when it shows images without a border;
 * bordered viewing ignores taps.
 */
package com.melmetec.tchats;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 单击图片：无边框的聊天图片浏览时关闭浏览.
 */
class ImageDetailTapListener implements PhotoViewAttacher.OnPhotoTapListener {

	final ImageDetailFragment fragment;

	ImageDetailTapListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// With no host activity the tap is ignored.
		if (fragment.hostActivity != null && !fragment.hostActivity.showBorder) {
			fragment.hostActivity.finish();
		}
	}
}
