/*
 * Cleans an input field's text after each edit. It strips characters that EmojiFilter rejects,
 * trims text beyond the owner's maxLength and, if autoExpand is set, resizes the field to its line
 * count. Each fix is made on the Editable, then written back with setText, and the cursor is moved
 * to the end; the owner's overflow listener is told of each trim.
 */
package com.melmetec.tchat.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.melmetec.tchat.util.EmojiFilter;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

class EmojiFilterWatcher implements TextWatcher {
	final LimitedFiltrationEmojiEditext editText;

	EmojiFilterWatcher(LimitedFiltrationEmojiEditext editext) {
		this.editText = editext;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(android.text.Editable s) {
		// Removes every invalid code point; falls back to the char before the cursor when none
		// is found on its own.
		if (EmojiFilter.containsInvalidChar(s.toString())) {
			PopupDialogManager.getInstance().showToast(
					App.appContext,
					this.editText.getResources().getString(
							R.string.content_no_contain_emojin));
			String filtered = removeInvalidChars(s.toString());
			if (filtered.length() < s.length()) {
				s.replace(0, s.length(), filtered);
			} else {
				s.delete(
						this.editText.getSelectionStart() - 1,
						this.editText.getSelectionEnd()
				);
			}
			this.editText.setText(s);
			this.editText.setSelection(s.length());
		}

		int contentLen = s.toString().length();
		// An overflow of exactly one char is treated as one typed char, so the char before the
		// cursor is removed and a fixed toast is shown. A larger overflow cuts everything past
		// maxLength: 25 chars with maxLength 20 keeps the first 20.
		if (contentLen > this.editText.maxLength) {
            int toSubtract = contentLen  - this.editText.maxLength;
			if (toSubtract == 1) {
				s.delete(
						this.editText.getSelectionStart() - 1,
						this.editText.getSelectionEnd()
				);
				this.editText.setText(s);
				this.editText.setSelection(s.length());
				PopupDialogManager.getInstance().showToast(
						App.appContext, "已到最大长度");
			} else {
				s.delete(this.editText.maxLength, contentLen);
				this.editText.setText(s);
				this.editText.setSelection(s.length());
			}
			if (this.editText.overflowListener != null) {
				this.editText.overflowListener.onReachMaxLength();
			}
		}
		if (this.editText.autoExpand) {
			int num = this.editText.getLineCount();
			if (num < 1)
				this.editText.setLines(1);
			else {
				this.editText.setLines(num);
			}
		}
	}

	/**
	 * Walks the text one code point at a time, so a surrogate pair is tested and kept or dropped
	 * as a whole and is never split.
	 */
	private static String removeInvalidChars(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			int end = i + Character.charCount(text.codePointAt(i));
			String part = text.substring(i, end);
			if (!EmojiFilter.containsInvalidChar(part)) {
				sb.append(part);
			}
			i = end;
		}
		return sb.toString();
	}
}
