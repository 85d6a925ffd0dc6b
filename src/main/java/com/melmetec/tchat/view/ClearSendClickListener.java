/*
 * Takes the same steps as CancelSendClickListener: on click it closes the popup, then sends code
 * 100 with an empty string to the handler through popupHelper.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

class ClearSendClickListener implements android.view.View.OnClickListener {

		ClearSendClickListener(PopupDialogManager popupHelper, Handler handler) {
			this.popupHelper = popupHelper;
			this.handler = handler;
		}

        public void onClick(View v) {
            popupHelper.closePopup();
            popupHelper.sendHandlerMessage(handler, 100, "");
        }

    final PopupDialogManager popupHelper;
    private final Handler handler;

    }
