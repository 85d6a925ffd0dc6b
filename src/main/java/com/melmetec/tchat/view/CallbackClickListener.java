package com.melmetec.tchat.view;

import android.view.View;

class CallbackClickListener implements android.view.View.OnClickListener {

		CallbackClickListener(PopupHelper popupHelper, PopupHelper.PopupCallback callback) {
			this.popupHelper = popupHelper;
			this.callback = callback;
		}

		@Override
		public void onClick(View v) {
			popupHelper.closePopup();
			callback.onPopupClosed();
		}
		
		final PopupHelper popupHelper;
		private final PopupHelper.PopupCallback callback;
	}
