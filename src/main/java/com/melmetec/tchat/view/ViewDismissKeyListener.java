/*
 * Key listener that consumes every key. On the release of back, while pw and parent are both
 * non-null, it starts the helper's dismiss animation, unless TimeUtils reports a fast repeat.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

import com.melmetec.tchat.util.TimeUtils;

class ViewDismissKeyListener implements android.view.View.OnKeyListener {
	
		ViewDismissKeyListener(PopupDialogManager popupHelper, View parent, PopupDialogManager.PopupCallback callback) {
			this.popupHelper = popupHelper;
			this.parent = parent;
			this.callback = callback;
		}
		
 		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acting only on ACTION_UP means one back press starts the animation once. The down
			// event is swallowed without effect.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && popupHelper.pw != null && parent != null) {
				//防止快速点击两次
                if (TimeUtils.isFastClick()) {
                    // The event stays consumed even when a fast repeat is dropped, so back never
                    // reaches other handlers.
                    return true;
                }
				popupHelper.startDismissAnimation(parent, callback);
			}
			return true;
		}
		
		final PopupDialogManager popupHelper;
		private final View parent;
		private final PopupDialogManager.PopupCallback callback;
	}
