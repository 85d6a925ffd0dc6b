/*
 * Applies the same height-only test in onSizeChanged and reports through a single callback that
 * receives one of the two state constants. Width changes are ignored.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that reports the soft keyboard: KEYBOARD_STATE_SHOW (-3) when the height shrinks by
 * more than 100dp, KEYBOARD_STATE_HIDE (-2) when it grows back.
 */
public class KeyboardListenLinearLayout extends LinearLayout {

	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	public interface OnKeyboardStateListener {
		void onKeyboardStateChanged(int state);
	}

	private OnKeyboardStateListener listener;

	public KeyboardListenLinearLayout(Context context) {
		super(context);
	}

	public KeyboardListenLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(OnKeyboardStateListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float limit = 100 * getResources().getDisplayMetrics().density;
		// With no listener, or with oldh 0 on the first layout, there is nothing to report.
		if (listener == null || oldh == 0) {
			return;
		}
		// At density 2 the limit is 200px. A drop from 1800px to 1100px gives KEYBOARD_STATE_SHOW,
		// and the reverse change gives KEYBOARD_STATE_HIDE.
		if (oldh - h > limit) {
			listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
		} else if (h - oldh > limit) {
			listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
		}
	}
}
