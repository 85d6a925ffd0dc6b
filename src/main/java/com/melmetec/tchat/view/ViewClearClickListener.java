package com.melmetec.tchat.view;

import android.view.View;

class ViewClearClickListener implements android.view.View.OnClickListener {
	
		ViewClearClickListener(PopupHelper popupHelper, View parent, PopupHelper.PopupCallback callback) {
			this.popupHelper = popupHelper;
			this.parent = parent;
			this.callback = callback;
		}
		
		@Override
		public void onClick(View v) {
			// Does nothing once the popup is gone. Parent and callback may be null.
			if (popupHelper.popupWindow != null) {
				popupHelper.closePopup();
				if (parent != null) {
					parent.setBackgroundDrawable(null);
				}
				if (callback != null) {
					callback.onPopupClosed();
				}
			}
		}
		
		final PopupHelper popupHelper;
		private final View parent;
		private final PopupHelper.PopupCallback callback;
	}
