/*
 * Consumes every key event, and closes the popup once per back press.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class BackKeyConsumeListener implements View.OnKeyListener {
        final PopupDialogManager popupHelper;

        BackKeyConsumeListener(PopupDialogManager popupHelper) {
            this.popupHelper = popupHelper;
        }

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the first ACTION_DOWN of a back press closes the popup, so the up event and
            // auto-repeats don't close it again. All events still return true.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                popupHelper.closePopup();
            }
            return true;
        }
    }
