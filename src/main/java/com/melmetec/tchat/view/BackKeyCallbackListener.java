/*
 * Treats the back key as a close request: it closes the popup, notifies the callback if one was
 * given, and consumes the event.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class BackKeyCallbackListener implements View.OnKeyListener {
    final PopupDialogManager popupHelper;
    private final PopupDialogManager.PopupCallback callback;

    BackKeyCallbackListener(PopupDialogManager popupHelper, PopupDialogManager.PopupCallback callback) {
        this.popupHelper = popupHelper;
        this.callback = callback;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both ACTION_DOWN and ACTION_UP of back match here, since the action isn't checked. Every
        // other key returns false and goes on to the next handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("pop --->click back");
            popupHelper.closePopup();
            if (callback != null) {
                callback.onPopupClosed();
            }
            return true;
        }
        return false;
    }

}
