/*
 * Depends on the window resizing when the keyboard opens. onSizeChanged compares the old and new
 * heights and calls one of the two listener methods.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells when the soft keyboard opens or closes, seen as a height change of more
 * than 100dp.
 */
public class KeyBoardListenerRelativeLayout extends RelativeLayout {

	public interface OnSoftKeyboardListener {
		void onKeyboardShown();

		void onKeyboardHidden();
	}

	private OnSoftKeyboardListener listener;

	public KeyBoardListenerRelativeLayout(Context context) {
		super(context);
	}

	public KeyBoardListenerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 100dp in pixels: at density 3 the threshold is 300px, so a 280px shrink reports nothing.
		float limit = 100 * getResources().getDisplayMetrics().density;
		// An oldh of 0 marks the first layout, not a keyboard change.
		if (listener == null || oldh == 0) {
			return;
		}
		if (oldh - h > limit) {
			listener.onKeyboardShown();
		} else if (h - oldh > limit) {
			listener.onKeyboardHidden();
		}
	}
}
