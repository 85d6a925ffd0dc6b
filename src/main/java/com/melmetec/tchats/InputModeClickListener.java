/*
 * Switches the chat input bar between voice and text mode, using the record button's visibility as
 * the current mode. Entering voice mode hides the text box, the send button, the keyboard and the
 * emoji and tool panels, and it clears any typed text. Leaving voice mode brings back the text box
 * and the emoji tools.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melmetec.tchat.util.ActivityNavigator;
import com.valtetro.yunkang.R;

/**
 * 输入模式切换监听
 */
class InputModeClickListener implements View.OnClickListener{
	final MessageDetailActivity activity;
	InputModeClickListener(MessageDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// A GONE record button means text mode is active, so this branch switches to voice mode.
		if (activity.recordButton.getVisibility() == View.GONE) {
			// 隐藏文本输入框，显示按住说话
			activity.recordingIcon.setBackgroundResource(R.drawable.keyboard_sel);
			activity.inputEditText.setVisibility(View.GONE);
			activity.recordButton.setVisibility(View.VISIBLE);
			activity.sendText.setVisibility(View.INVISIBLE);
			// Text already typed is dropped when switching to voice mode.
			activity.inputEditText.setText("");
			activity.moreLayout.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 强制隐藏键盘
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// 如果是选择文件面板，需要隐藏
			if (activity.toolView.getVisibility() == View.VISIBLE) {
				// 隐藏掉
				ActivityNavigator.toggleSoftInput(false, activity.inputEditText);
			}
			activity.emojiToolsLayout.setVisibility(View.GONE);
			activity.emojiPanel.setVisibility(View.GONE);
			// All panels are hidden, so the bar shows only the record button and the more button.
			activity.toolView.setVisibility(View.GONE);
		} else {
			// 隐藏按住说话，显示文本输入框
			activity.recordingIcon.setBackgroundResource(R.drawable.ly_click);
			// sendText and moreLayout are not changed here and keep whatever state they were last
			// given.
			activity.inputEditText.setVisibility(View.VISIBLE);
			activity.recordButton.setVisibility(View.GONE);
			activity.emojiToolsLayout.setVisibility(View.VISIBLE);
		}
	}
}
