/*
 * Handles back in the same way as BackKeyFinishListener: it closes the popup, then calls the
 * required non-null callback and returns true. Any other key returns false so it passes on.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class BackKeyNotifyListener implements View.OnKeyListener {
    	BackKeyNotifyListener(PopupDialogManager popupHelper, PopupDialogManager.PopupCallback callback) {
    		this.popupHelper = popupHelper;
    		this.callback = callback;
    	}
        @Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popupHelper.closePopup();
                callback.onPopupClosed();
                return true;
            }
            return false;
        }
        final PopupDialogManager popupHelper;
        private final PopupDialogManager.PopupCallback callback;
    }
