/*
 * Long-press listener that asks the host activity to show its long-press menu for the fragment's
 * imageUrl.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 长按图片：显示转发、收藏、保存菜单.
 */
class ImageDetailLongClickListener implements View.OnLongClickListener {

	final ImageDetailFragment fragment;

	ImageDetailLongClickListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		if (fragment.hostActivity != null) {
			fragment.hostActivity.showLongPressMenu(fragment.imageUrl);
		}
		// The long press is consumed even when there is no host activity and no menu opens.
		return true;
	}
}
