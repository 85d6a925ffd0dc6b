/*
 * When the check state turns on, switches the chat screen into message multi-select mode. The
 * tools bar and cancel text replace the input bar and back button, the adapter starts selection,
 * and the emoji, tool and bottom panels are hidden; turning the state off is ignored here.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.listener.CheckedListener;

class ChatModeCallback implements CheckedListener {

		final MessageDetailActivity activity;
		
		ChatModeCallback (MessageDetailActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onCheckedChanged(boolean isChecked) {
			if (isChecked) {
				activity.toolsLayout.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the input bar's space in the layout.
				activity.inputBar.setVisibility(View.INVISIBLE);
				activity.adapter.setSelectMode(true);
				activity.cancelText.setVisibility(View.VISIBLE);
				activity.backButton.setVisibility(View.INVISIBLE);
				activity.toolView.setVisibility(View.GONE);
				activity.bottomLayout.setVisibility(View.GONE);
				activity.emojiPanel.setVisibility(View.GONE);
				activity.toolView.setVisibility(View.GONE);
				MessageDetailActivity.dispatchOperationHidden(activity, true);
			}
		}
	}
