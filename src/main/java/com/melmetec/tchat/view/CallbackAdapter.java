package com.melmetec.tchat.view;

class CallbackAdapter implements PopupHelper.PopupCallback {
        CallbackAdapter(PopupHelper popupHelper, PopupHelper.PopupCallback callback) {
            this.popupHelper = popupHelper;
            this.callback = callback;
        }

        @Override
        public void onPopupClosed() {
            popupHelper.closePopup();
            callback.onPopupClosed();
        }
        final PopupHelper popupHelper;
        private final PopupHelper.PopupCallback callback;
    }
