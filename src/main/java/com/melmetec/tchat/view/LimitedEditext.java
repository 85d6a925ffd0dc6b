/*
 * Installs a LimitedEditextWatcher in the constructor. The limit and the listeners live in
 * package-visible fields, written by the setters.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that cuts input at maxLength and tells the listener when the user goes past it;
 * with autoExpand it grows with its lines.
 */
public class LimitedEditext extends EditText {

	public interface OnOverLimitListener {
		void onOverLimit();
	}

	/** Sees each text change before the length check. */
	interface TextChangeListener {
		void onTextChanged(CharSequence s, int start, int before, int count);

		void onAfterTextChanged(Editable s);
	}

	/**
	 * Integer.MAX_VALUE until setEditextMaxLength is called, so by default the field allows any
	 * length.
	 */
	int maxLength = Integer.MAX_VALUE;
	/**
	 * autoExpand and textChangeListener have no setter in this class, so they change only through
	 * package access.
	 */
	boolean autoExpand;
	TextChangeListener textChangeListener;
	OnOverLimitListener overflowListener;

	public LimitedEditext(Context context) {
		this(context, null);
	}

	public LimitedEditext(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new LimitedEditextWatcher(this));
	}

	public void setEditextMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setEditextCallback(OnOverLimitListener listener) {
		this.overflowListener = listener;
	}
}
