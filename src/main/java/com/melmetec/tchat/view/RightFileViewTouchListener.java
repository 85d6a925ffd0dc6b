/*
 * Darkens the file bubble's background on touch-down and calls clearPressedState on lift or
 * cancel. It returns false, so the event is not consumed and click handling on the view goes on.
 */
package com.melmetec.tchat.view;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.melmetec.tchat.config.AppState;

class RightFileViewTouchListener implements View.OnTouchListener {

	final VMessageRightFileView fileView;

	RightFileViewTouchListener(VMessageRightFileView paramRightFileView) {
		super();
		fileView = paramRightFileView;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			fileView.contentView.getBackground().setColorFilter(
					new ColorMatrixColorFilter(AppState.COLOR_MATRIX_DARKEN));
		} else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
			fileView.clearPressedState();
		} else if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
			fileView.clearPressedState();
		}
		return false;
	}
}
