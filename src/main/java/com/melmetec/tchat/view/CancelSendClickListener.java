/*
 * Click listener that closes the popup and then has popupHelper send code 100 with an empty string
 * to the given handler, the same code MessageDialogListener uses for cancel.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

class CancelSendClickListener implements android.view.View.OnClickListener {
		CancelSendClickListener(PopupDialogManager popupHelper, final Handler handler) {
			this.popupHelper = popupHelper;
			this.handler = handler;
		}

		@Override
		public void onClick(View v) {
            popupHelper.closePopup();
            popupHelper.sendHandlerMessage(handler, 100, "");
        }
        final PopupDialogManager popupHelper;
        private final Handler handler;
    }
