/*
 * Wraps the four-argument PopupWindow constructor and keeps the activity it was given, so callers
 * can get it back and dismissal can check it. closeWindow does exactly what dismissPopup does.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that remembers the activity it was opened for.
 */
public class MyPopupWindow extends PopupWindow {
	private final Activity attachActivity;

	public MyPopupWindow(Activity activity, View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
		this.attachActivity = activity;
	}

	public Activity getAttachActivity() {
		return attachActivity;
	}

	/**
	 * Dismisses the window if it is showing and its activity is still alive.
	 */
	public void dismissPopup() {
		if (isShowing() && !attachActivity.isFinishing()) {
			dismiss();
		}
	}

	public void closeWindow() {
		dismissPopup();
	}
}
