/*
 * Click listener that closes the popup and then sends code 101 with an empty string to the handler
 * through popupHelper.sendHandlerMessage. The close call is made before the message is queued.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

class OkMessageClickListener implements android.view.View.OnClickListener {
        OkMessageClickListener(PopupDialogManager popupHelper, final Handler handler) {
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
