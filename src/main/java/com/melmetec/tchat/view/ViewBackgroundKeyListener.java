/*
 * Key listener that consumes every key. On back, and only while pw is non-null, it closes the
 * popup, clears the parent's background and notifies the callback if one was given.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class ViewBackgroundKeyListener implements android.view.View.OnKeyListener {
	
		ViewBackgroundKeyListener(PopupDialogManager popupHelper, View parent, PopupDialogManager.PopupCallback callback) {
			this.popupHelper = popupHelper;
			this.parent = parent;
			this.callback = callback;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// The action isn't checked, so both the down and up events of a back press pass this
			// test.
			if (keyCode == KeyEvent.KEYCODE_BACK && popupHelper.pw != null) {
				popupHelper.closePopup();
				if (parent != null) {
					// Removes the background drawable from parent. A null parent is skipped.
					parent.setBackgroundDrawable(null);
				}
				if (callback != null) {
					callback.onPopupClosed();
				}
			}
			return true;
		}
		
		final PopupDialogManager popupHelper;
		private final View parent;
		private final PopupDialogManager.PopupCallback callback;
	}
