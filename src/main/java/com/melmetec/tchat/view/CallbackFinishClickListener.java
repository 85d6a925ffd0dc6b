package com.melmetec.tchat.view;

import android.view.View;

class CallbackFinishClickListener implements android.view.View.OnClickListener {
        CallbackFinishClickListener(PopupHelper popupHelper, PopupHelper.PopupCallback callback) {
            this.popupHelper = popupHelper;
            this.callback = callback;
        }
        @Override
		public void onClick(View v) {
            callback.onPopupClosed();
            popupHelper.closePopup();
        }
        final PopupHelper popupHelper;
        private final PopupHelper.PopupCallback callback;
    }
