/*
 * Click listener that starts the helper's dismiss animation for parent with the callback, only
 * when pw and parent are both non-null.
 */
package com.melmetec.tchat.view;

import android.view.View;

import com.melmetec.tchat.util.TimeUtils;

class ViewDismissClickListener implements android.view.View.OnClickListener {
	
		ViewDismissClickListener(PopupDialogManager popupHelper, View parent, PopupDialogManager.PopupCallback callback) {
			this.popupHelper = popupHelper;
			this.parent = parent;
			this.callback = callback;
		}

		@Override
		public void onClick(View v) {
			if (popupHelper.pw != null && parent != null) {
                //防止快速点击两次
                if (TimeUtils.isFastClick()) {
                    // Returning here drops the extra click and leaves the animation already
                    // running to finish on its own.
                    return;
                }
				// Closing the popup and calling the callback are left to startDismissAnimation
				// rather than done in this listener.
				popupHelper.startDismissAnimation(parent, callback);
			}
		}
		
		final PopupDialogManager popupHelper;
		private final View parent;
		private final PopupDialogManager.PopupCallback callback;
	}
