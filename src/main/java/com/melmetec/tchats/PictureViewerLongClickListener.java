/*
 * Long-press listener that shows a menu list popup anchored on the pressed view and titled with
 * MessageDetailActivity's cached title. Item taps go to PictureMenuItemClickListener, and it
 * returns true to consume the press.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.view.PopupDialogManager;

class PictureViewerLongClickListener implements View.OnLongClickListener {
	final PictureViewerActivity activity;
	
	PictureViewerLongClickListener(final PictureViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		PopupDialogManager.getInstance().showMessageListPopup(activity, v, "3",
				MessageDetailActivity.getCachedTitle(), 
				new PictureMenuItemClickListener(this));
		return true;
	}
}
