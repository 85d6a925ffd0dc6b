package com.yk.wheel.widget;

/**
 * Stand-in for android-wheel's change listener (the wheel widget library, renamed package).
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
