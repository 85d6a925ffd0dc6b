/*
 * Keeps one floating overlay window, built from a FloatView, that can be shown, hidden and
 * dragged. show adds the view to the WindowManager once. hide removes it and clears the view, the
 * params and the manager, so the next show builds everything again. A FloatViewTouchListener
 * writes drag deltas into the package-visible fields and calls updatePosition, which adds them to
 * the stored start position and pushes new layout params.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.melmetec.tchats.App;

public class FloatViewManager {
	private final String tag = "FloatView";
	private Context context = null;
	private View floatView = null;
	private FloatView impl = null;
	private WindowManager windowManager = null;
	private LayoutParams layoutParams = null;
	private static FloatViewManager instance = null;

	private float startX = 0.0f;
	private float startY = 0.0f;

	float deltaX = 0.0f;
	float deltaY = 0.0f;
	float lastRawX = 0.0f;
	float lastRawY = 0.0f;
	boolean moved = false;
	static int touchSlop = 3;

	private OnTouchListener touchListener = new FloatViewTouchListener(this);

	public FloatViewManager() {
	}

	public static FloatViewManager getInstance() {
		if (instance == null) {
			instance = new FloatViewManager();
		}
		return instance;
	}

	final void log(String content) {
		Log.d(tag, "FloatViewImpl -- " + content);
	}

	public void show() {
		log("show () ");
		addToWindow();
	}

	private void addToWindow() {
		// The null check on impl makes repeated show calls add the view only once.
		if (impl == null) {
			context = App.getAppContext();
			impl = new FloatView();
			floatView = impl.getRootView();
			floatView.setOnTouchListener(touchListener);
			initLayoutParams();
			windowManager.addView(floatView, layoutParams);
		}
	}

	public void hide() {
		if (impl != null) {
			windowManager.removeView(floatView);
			impl = null;
			floatView = null;
			windowManager = null;
			layoutParams = null;
		}
	}

	private void initLayoutParams() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new LayoutParams();
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		// The window is neither focusable nor touch-modal, so touches outside the overlay still
		// reach the windows behind it.
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.format = 1;
		layoutParams.alpha = 1.0f;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		// The start position is minus half the screen size; on a 1080x1920 display it is (-540,
		// -960).
		startX = -width / 2;
		startY = -height / 2;
		layoutParams.x = (int) startX;
		layoutParams.y = (int) startY;
	}

	final void updatePosition() {
		if (floatView != null) {
			startX += deltaX;
			startY += deltaY;
			layoutParams.x = (int) startX;
			layoutParams.y = (int) startY;
			windowManager.updateViewLayout(floatView, layoutParams);
		}
	}
}
