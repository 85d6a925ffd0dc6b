/*
 * Confirm-button listener that reports the choice to the Handler passed in, through
 * PopupDialogManager. The popup manager and the handler are both fixed at construction.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

class YesNoPopupOkClickListener implements android.view.View.OnClickListener {

		YesNoPopupOkClickListener(PopupDialogManager popupHelper, Handler handler) {
			this.popupHelper = popupHelper;
			this.handler = handler;
		}

        @Override
		public void onClick(View v) {
            // Closes first, then sends what 101, the confirm code, with an empty payload.
            popupHelper.closePopup();
            popupHelper.sendHandlerMessage(handler, 101, "");
        }

    final PopupDialogManager popupHelper;
    private final Handler handler;

    }
