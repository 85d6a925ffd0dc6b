/*
 * Handles taps in the picture long-press menu. Row 0 forwards the image and row 1 saves it, both
 * through the viewer activity; other rows do nothing.
 */
package com.melmetec.tchats;

import android.view.View;
import android.widget.AdapterView;

class PictureMenuItemClickListener implements AdapterView.OnItemClickListener {
	final PictureViewerLongClickListener listener;
	
	PictureMenuItemClickListener(final PictureViewerLongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			listener.activity.forwardImage();
		} else if (position == 1) {
			listener.activity.saveImage();
		}
	}
}
