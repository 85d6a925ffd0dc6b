/*
 * Click listener that closes the popup and then calls the callback only if one was given.
 */
package com.melmetec.tchat.view;

import android.view.View;

class CallbackClickListener implements android.view.View.OnClickListener {

		CallbackClickListener(PopupDialogManager popupHelper, PopupDialogManager.PopupCallback callback) {
			this.popupHelper = popupHelper;
			this.callback = callback;
		}

		@Override
		public void onClick(View v) {
			// Closing is done before the null check, so it happens whether or not a callback
			// exists.
			popupHelper.closePopup();
			// The meeting chats show their more menu with no callback.
			if (callback != null) {
				callback.onPopupClosed();
			}
		}
		
		final PopupDialogManager popupHelper;
		private final PopupDialogManager.PopupCallback callback;
	}
