/*
 * Click handler for the more button that toggles the tool panel. Opening it hides the soft
 * keyboard and the emoji panel, restores text input in place of the record button, and marks the
 * more panel open on the keyboard layout. Closing it hides both panels. The bottom panel is
 * updated after either path.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melmetec.tchat.util.ActivityNavigator;
import com.valtetro.yunkang.R;

class MorePanelToggleListener implements View.OnClickListener {

	final MessageDetailActivity activity;
	
	MorePanelToggleListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		if (activity.toolView.getVisibility() != View.VISIBLE) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			activity.toolView.setVisibility(View.VISIBLE);
			activity.emojiPanel.setVisibility(View.GONE);
			// This leaves voice mode, so the recording icon goes back to its normal drawable.
			activity.recordingIcon.setBackgroundResource(R.drawable.ly_click);
			activity.inputEditText.setVisibility(View.VISIBLE);
			activity.sendText.setVisibility(View.VISIBLE);
			activity.recordButton.setVisibility(View.GONE);

			activity.updateInputLayout();

			ActivityNavigator.setMorePanelState(true, activity.keyboardLayout);

		} else {
			activity.toolView.setVisibility(View.GONE);
			activity.emojiPanel.setVisibility(View.GONE);
			ActivityNavigator.setMorePanelState(false, activity.keyboardLayout);
		}

		activity.updateBottomPanel();
	}
	
}
