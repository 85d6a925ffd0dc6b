/*
 * On a touch, hides whichever input panel is open. The emoji panel is checked first, then the tool
 * panel, which is closed together with the keyboard. When neither is open, it calls
 * showNormalMode.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;

/**
 * 隐藏当前所有面板
 */
class PanelToggleTouchListener implements View.OnTouchListener{
	final MessageDetailActivity activity;
	PanelToggleTouchListener(MessageDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (this.activity.emojiPanel.getVisibility() == View.VISIBLE) {
			this.activity.emojiPanel.setVisibility(View.GONE);
			this.activity.toolView.setVisibility(View.GONE);
		} else if (this.activity.toolView.getVisibility() == View.VISIBLE) {
			this.activity.toolView.setVisibility(View.GONE);
			this.activity.emojiPanel.setVisibility(View.GONE);
			ActivityNavigator.toggleSoftInput(false, this.activity.inputEditText);
		} else {
			this.activity.showNormalMode();
		}
		// Returning false leaves the touch unconsumed, so the touched view still handles it.
		return false;
	}
}
