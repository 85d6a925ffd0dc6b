package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.listener.CheckedListener;

/**
 * When chat mode is turned on, the input bar and all panels are hidden and the adapter switches to
 * selection mode.
 */
class ChatModeCallback implements CheckedListener {

		final MessageDetailActivity activity;
		
		ChatModeCallback (MessageDetailActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onCheckedChanged(boolean isChecked) {
			// Turning it off does nothing here.
			if (isChecked) {
				activity.menuAnchor.setVisibility(View.VISIBLE);
				activity.inputBar.setVisibility(View.INVISIBLE);
				activity.messageAdapter.setSelectMode(true);
				activity.textModeButton.setVisibility(View.VISIBLE);
				activity.morePanel.setVisibility(View.GONE);
				activity.extraPanel.setVisibility(View.GONE);
				activity.emojiPanel.setVisibility(View.GONE);
				activity.morePanel.setVisibility(View.GONE);
				activity.setChatModeUi(true);
			}
		}
	}
