/*
 * Click handler tied at construction to one PopupDialogManager and one Handler. Both are held
 * final, so every tap on the bound view reports through that same pair.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

class CompanyInviteCancelClickListener implements android.view.View.OnClickListener {
        CompanyInviteCancelClickListener(PopupDialogManager popupHelper, final Handler handler) {
            this.popupHelper = popupHelper;
            this.handler = handler;
        }

        @Override
		public void onClick(View v) {
            // Closes the popup, then notifies with what 100 and an empty payload.
            popupHelper.closePopup();
            popupHelper.sendHandlerMessage(handler, 100, "");
        }
        final PopupDialogManager popupHelper;
        private final Handler handler;
    }
