/*
 * Drags the floating view. On each move it computes the finger's travel since the last event,
 * stores it in the manager as deltaX and deltaY, and asks the manager to reposition the window.
 */
package com.melmetec.tchat.view;

import android.view.MotionEvent;
import android.view.View;

class FloatViewTouchListener implements View.OnTouchListener {
	final FloatViewManager owner;

	FloatViewTouchListener(FloatViewManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.log("onTouch -- ACTION_DOWN **** ");
			owner.lastRawX = rawX;
			owner.lastRawY = rawY;
			owner.moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			owner.log("onTouch -- ACTION_MOVE **** ");
			owner.deltaX = (rawX - owner.lastRawX);
			owner.deltaY = (rawY - owner.lastRawY);
			// Travel of more than touchSlop (3 pixels) on either axis marks the gesture as a drag;
			// the flag is reset on each down event.
			if (Math.abs(owner.deltaX) > owner.touchSlop
					|| Math.abs(owner.deltaY) > owner.touchSlop) {
				owner.moved = true;
			}
			owner.lastRawX = rawX;
			owner.lastRawY = rawY;
			owner.updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			owner.log("onTouch -- ACTION_UP **** ");
			break;
		case MotionEvent.ACTION_OUTSIDE:
			owner.log("onTouch -- ACTION_OUTSIDE **** ");
			break;
		}
		return false;
	}
}
