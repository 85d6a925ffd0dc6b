/*
 * Click listener that closes the popup and then calls the callback, which must be non-null.
 * CallbackClickListener does the same but allows a null callback.
 */
package com.melmetec.tchat.view;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {
        ConfirmClickListener(PopupDialogManager popupHelper, PopupDialogManager.PopupCallback callback) {
            this.popupHelper = popupHelper;
            this.callback = callback;
        }
        @Override
		public void onClick(View v) {
            popupHelper.closePopup();
            callback.onPopupClosed();
        }
        final PopupDialogManager popupHelper;
        private final PopupDialogManager.PopupCallback callback;
    }
