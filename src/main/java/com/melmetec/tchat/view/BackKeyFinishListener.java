/*
 * On the back key, closes the popup, then calls the callback and consumes the event. Other keys
 * return false. The callback isn't null-checked, so it must be non-null.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class BackKeyFinishListener implements View.OnKeyListener {
        BackKeyFinishListener(PopupDialogManager popupHelper, PopupDialogManager.PopupCallback callback) {
            this.popupHelper = popupHelper;
            this.callback = callback;
        }

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popupHelper.closePopup();
                callback.onPopupClosed();
                return true;
            }
            return false;
        }
        final PopupDialogManager popupHelper;
        private final PopupDialogManager.PopupCallback callback;
    }
