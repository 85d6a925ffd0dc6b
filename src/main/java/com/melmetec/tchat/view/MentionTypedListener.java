/*
 * Checks each text change for an "@" at the end of the inserted range and reports a kind and that
 * "@"'s index to editText.actionCallback. onAfterTextChanged does nothing.
 */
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
		// Only input that ends with "@" (typed, not deleted) starts a mention.
		int at = start + count - 1;
		if (editText.actionCallback == null || count < 1 || s.charAt(at) != '@') {
			return;
		}
		int type = 1;
		// Example: typing "@" after "a*" gives start 2, count 1 and at 2, and the '*' before it
		// makes type 2. An "@" at index 0 has no character before it, so the type stays 1.
		if (at > 0 && s.charAt(at - 1) == '*') {
			type = 2;
		} else if (at > 0 && s.charAt(at - 1) == '!') {
			type = 3;
		}
		editText.actionCallback.onEditTextAction(type, at);
	}

	@Override
	public void onAfterTextChanged(Editable s) {
	}
}
