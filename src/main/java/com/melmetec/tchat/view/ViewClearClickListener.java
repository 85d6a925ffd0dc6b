/*
 * Click counterpart of ViewBackgroundKeyListener. While pw is non-null it closes the popup, clears
 * the parent's background and calls the callback, skipping a null parent or null callback. When pw
 * is null the click does nothing.
 */
package com.melmetec.tchat.view;

import android.view.View;

class ViewClearClickListener implements android.view.View.OnClickListener {
	
		ViewClearClickListener(PopupDialogManager popupHelper, View parent, PopupDialogManager.PopupCallback callback) {
			this.popupHelper = popupHelper;
			this.parent = parent;
			this.callback = callback;
		}
		
		@Override
		public void onClick(View v) {
			if (popupHelper.pw != null) {
				popupHelper.closePopup();
				if (parent != null) {
					parent.setBackgroundDrawable(null);
				}
				if (callback != null) {
					callback.onPopupClosed();
				}
			}
		}
		
		final PopupDialogManager popupHelper;
		private final View parent;
		private final PopupDialogManager.PopupCallback callback;
	}
