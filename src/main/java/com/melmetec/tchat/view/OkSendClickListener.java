/*
 * Has the same effect as OkMessageClickListener: the click closes the popup, then popupHelper
 * sends code 101 and an empty string to the handler.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

class OkSendClickListener implements android.view.View.OnClickListener {
		OkSendClickListener(PopupDialogManager popupHelper, final Handler handler) {
			this.popupHelper = popupHelper;
			this.handler = handler;
		}

		@Override
		public void onClick(View v) {
            popupHelper.closePopup();
            popupHelper.sendHandlerMessage(handler, 101, "");
        }
        final PopupDialogManager popupHelper;
        private final Handler handler;
    }
