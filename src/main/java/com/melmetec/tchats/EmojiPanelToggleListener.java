/*
 * Click handler for the emoji button. It opens the emoji panel with the soft keyboard hidden, or
 * closes it if it is already open. In both cases the tool panel is hidden and the activity then
 * updates the bottom panel.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melmetec.tchat.util.ActivityNavigator;

class EmojiPanelToggleListener implements View.OnClickListener {

	final MessageDetailActivity activity; 
	
	EmojiPanelToggleListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.toolView.getVisibility() == View.VISIBLE) {
			// When the tool view was showing, clears the more-panel state on the keyboard layout
			// first.
			ActivityNavigator.setMorePanelState(false, activity.keyboardLayout);
		}
		if (activity.emojiPanel.getVisibility() != View.VISIBLE) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.emojiPanel.setVisibility(View.VISIBLE);
			activity.toolView.setVisibility(View.GONE);
		} else {
			activity.emojiPanel.setVisibility(View.GONE);
			activity.toolView.setVisibility(View.GONE);
		}
		activity.updateBottomPanel();
	}
	
}
