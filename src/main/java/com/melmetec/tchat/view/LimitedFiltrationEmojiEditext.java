/*
 * Adds one EmojiFilterWatcher in the constructor. The limit, the multi-line flag and the listener
 * are package-visible fields that the setters overwrite, so a later call replaces an earlier one.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that refuses emoji and cuts input at maxLength, telling the listener when it does.
 */
public class LimitedFiltrationEmojiEditext extends EditText {

	public interface OnReachMaxLengthListener {
		void onReachMaxLength();
	}

	/**
	 * Starts at Integer.MAX_VALUE, so without setEditextMaxLength the field allows any length.
	 */
	int maxLength = Integer.MAX_VALUE;
	boolean autoExpand;
	OnReachMaxLengthListener overflowListener;

	public LimitedFiltrationEmojiEditext(Context context) {
		this(context, null);
	}

	public LimitedFiltrationEmojiEditext(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new EmojiFilterWatcher(this));
	}

	public void setEditextMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/** true lets the box grow with its lines. */
	public void setMultiLineFlag(boolean multiLine) {
		this.autoExpand = multiLine;
	}

	public void setEditextCallback(OnReachMaxLengthListener listener) {
		this.overflowListener = listener;
	}
}
