/*
 * Click listener whose only action is to ask the shared PopupDialogManager to close its popup,
 * whichever view was clicked.
 */
package com.melmetec.tchat.view;

import android.view.View;

class ActionCloseClickListener implements android.view.View.OnClickListener {
        final PopupDialogManager popupHelper;

        ActionCloseClickListener(PopupDialogManager popupHelper) {
            this.popupHelper = popupHelper;
        }

        @Override
		public void onClick(View v) {
            popupHelper.closePopup();
        }
    }
