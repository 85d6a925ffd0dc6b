/*
 * Enforces a LimitedEditext's maxLength after each edit. It trims the text, notifies the overflow
 * listener and, if autoExpand is set, resizes the field to its line count; text changes are also
 * passed on to the owner's textChangeListener.
 */
package com.melmetec.tchat.view;

import android.text.Editable;
import android.text.TextWatcher;

class LimitedEditextWatcher implements TextWatcher {

	final LimitedEditext editText;

	LimitedEditextWatcher(LimitedEditext lEditext) {
		this.editText = lEditext;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (editText.textChangeListener != null) {
			editText.textChangeListener.onTextChanged(s, start,
					before, count);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(android.text.Editable s) {
		// The listener sees the text before any of the trimming below.
		if (editText.textChangeListener != null) {
			editText.textChangeListener.onAfterTextChanged(s);
		}
		String content = editText.getText().toString();
		int contentLen = content.length();
		if (contentLen > editText.maxLength) {
			int toSubtract = contentLen
					- editText.maxLength;
			// An overflow of one removes the char before the cursor; a larger one keeps only the
			// first maxLength chars, so 30 chars with maxLength 20 keeps 20.
			if (toSubtract == 1) {
				s.delete(editText.getSelectionStart() - 1,
						editText.getSelectionEnd());
				editText.setText(s);
				editText.setSelection(s.length());
			} else {
				s.delete(editText.maxLength, s.length());
				editText.setText(s);
				editText.setSelection(s.length());
			}
			if (editText.overflowListener != null) {
				editText.overflowListener.onOverLimit();
			}
		}
		if (editText.autoExpand) {
			int num = editText.getLineCount();
			if (num < 1)
				editText.setLines(1);
			else {
				editText.setLines(num);
			}
		}
	}
}
