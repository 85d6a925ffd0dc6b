/*
 * Key listener for a popup: the back key closes it through PopupDialogManager.closePopup and is
 * consumed, while every other key is left for the view to handle.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class AddContactBackKeyListener implements View.OnKeyListener {
        final PopupDialogManager popupHelper;

        AddContactBackKeyListener(PopupDialogManager popupHelper) {
            this.popupHelper = popupHelper;
        }

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Back closes the popup and is consumed. Other keys pass on.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popupHelper.closePopup();
                return true;
            }
            return false;
        }
    }
