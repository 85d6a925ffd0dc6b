/*
 * When childClickable is false, every touch is intercepted, so the layout itself takes the gesture
 * and children stop receiving it. When true, the choice is left to RelativeLayout.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children can be made untouchable as a whole (input bar while disabled).
 */
public class InterceptTouchRelativeLayout extends RelativeLayout {
	/**
	 * Starts true, so children respond until setChildClickable(false) is called.
	 */
	private boolean childClickable = true;

	public InterceptTouchRelativeLayout(Context context) {
		super(context);
	}

	public InterceptTouchRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChildClickable(boolean clickable) {
		this.childClickable = clickable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !childClickable || super.onInterceptTouchEvent(ev);
	}
}
