/*
 * Wraps a PopupCallback so that each onPopupClosed first closes the popup through popupHelper and
 * then forwards to the wrapped callback, which must be non-null.
 */
package com.melmetec.tchat.view;

class CallbackAdapter implements PopupDialogManager.PopupCallback {
        CallbackAdapter(PopupDialogManager popupHelper, PopupDialogManager.PopupCallback callback) {
            this.popupHelper = popupHelper;
            this.callback = callback;
        }

        @Override
        public void onPopupClosed() {
            popupHelper.closePopup();
            callback.onPopupClosed();
        }
        final PopupDialogManager popupHelper;
        private final PopupDialogManager.PopupCallback callback;
    }
