/*
 * Consumes the back key without acting on it and returns false for any other key. popupHelper is
 * stored but never read.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class BackKeyPassListener implements View.OnKeyListener {
        final PopupDialogManager popupHelper;

        BackKeyPassListener(PopupDialogManager popupHelper) {
            this.popupHelper = popupHelper;
        }

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }
