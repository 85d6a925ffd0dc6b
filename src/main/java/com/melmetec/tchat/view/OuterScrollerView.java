/*
 * A ScrollView whose touch interception can be forced on. While setState(true) is in effect, it
 * claims every gesture from its children.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**自定义ScrollView*/
public class OuterScrollerView extends ScrollView{
	private boolean state = false; // 为true时拦截所有触摸事件

	public OuterScrollerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OuterScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OuterScrollerView(Context context) {
		super(context);
	}

	public void setState(boolean state) {
		this.state = state;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When false, normal ScrollView interception applies, so children get taps until a scroll
		// starts.
		if (state) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}
}
