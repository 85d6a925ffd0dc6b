/*
 * Swallows back key events without closing anything, so back has no effect on the view this
 * listens on. Other keys return false and pass through.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class BackKeyReturnListener implements View.OnKeyListener {
        final PopupDialogManager popupHelper;

        BackKeyReturnListener(PopupDialogManager popupHelper) {
            this.popupHelper = popupHelper;
        }

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        }
}
