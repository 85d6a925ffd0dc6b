/*
 * Click listener that notifies the callback before closing the popup, the reverse of the order
 * ConfirmClickListener uses. The callback must be non-null, since it is called unchecked.
 */
package com.melmetec.tchat.view;

import android.view.View;

class CallbackFinishClickListener implements android.view.View.OnClickListener {
        CallbackFinishClickListener(PopupDialogManager popupHelper, PopupDialogManager.PopupCallback callback) {
            this.popupHelper = popupHelper;
            this.callback = callback;
        }
        @Override
		public void onClick(View v) {
            callback.onPopupClosed();
            popupHelper.closePopup();
        }
        final PopupDialogManager popupHelper;
        private final PopupDialogManager.PopupCallback callback;
    }
