/*
 * Tracks soft keyboard visibility for the chat screen in the activity's isKeyboardShown flag. When
 * the keyboard shows, any popup closes and the list refreshes; when it hides, the list scrolls to
 * the bottom.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.view.KeyBoardListenerRelativeLayout;
import com.melmetec.tchat.view.PopupDialogManager;

class KeyboardVisibilityListener implements KeyBoardListenerRelativeLayout.OnSoftKeyboardListener {

	final MessageDetailActivity activity;
	
	KeyboardVisibilityListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
		public void onKeyboardHidden() {
			// Because of the flag check, a hide that follows no show does nothing.
			if (activity.isKeyboardShown) {
				activity.scrollToBottom();
				activity.isKeyboardShown = false;
			}
		}

		@Override
		public void onKeyboardShown() {
			PopupDialogManager.getInstance().closePopup();
			if (activity.adapter != null) {
				activity.adapter.requestRefresh();
			}

			activity.isKeyboardShown = true;
		}
	}
