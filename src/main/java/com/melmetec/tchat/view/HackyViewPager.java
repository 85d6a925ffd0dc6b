/*
 * Guards only interception; onTouchEvent is inherited unchanged.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: a pinch inside a page can make the pager's own touch handling
 * throw IllegalArgumentException; such an event is dropped.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the gesture with the child page instead of letting the
			// exception propagate.
			return false;
		}
	}
}
