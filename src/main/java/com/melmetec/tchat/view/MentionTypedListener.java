package com.melmetec.tchat.view;

import android.text.Editable;

/**
 * Watches a chat input for a typed "@" and tells its callback which mention kind was started.
 */
class MentionTypedListener implements LimitedEditext.TextChangeListener {
	final ChatEditText editText;

	MentionTypedListener(ChatEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (editText.actionCallback == null || count != 1 || s.charAt(start) != '@') {
			return;
		}
		int type = 1;
		if (start > 0 && s.charAt(start - 1) == '*') {
			type = 2;
		} else if (start > 0 && s.charAt(start - 1) == '!') {
			type = 3;
		}
		editText.actionCallback.onEditTextAction(type, start);
	}

	@Override
	public void onAfterTextChanged(Editable s) {
	}
}
