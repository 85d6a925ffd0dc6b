/*
 * Builds an InputFilter that rejects a whole typed or pasted chunk when EmojiFilter flags any
 * character in it.
 */
package com.melmetec.tchat.http.ss.tools;

import android.text.InputFilter;

import com.melmetec.tchat.util.EmojiFilter;

/**
 * Keeps emoji out of text fields.
 */
public class EmojiTools {

	/** Drops typed text that holds characters EmojiFilter does not allow. */
	public static InputFilter getEmojiFilter() {
		// Returning "" drops the inserted text, while null keeps it as typed.
		return (source, start, end, dest, dstart, dend) -> EmojiFilter.containsInvalidChar(
				source.subSequence(start, end).toString()) ? "" : null;
	}
}
