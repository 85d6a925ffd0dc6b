/*
 * Key listener that makes Back act like the confirm button. On the first key-down of Back it
 * dismisses the popup, sends what 100 to the handler and, when showIcon is 1, recycles the icon's
 * background.
 */
package com.melmetec.tchat.controller2;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melmetec.tchat.util.BitmapTools;

class PopupKeyListener implements View.OnKeyListener {

	final CompanyMessageHandler outer;
	
	private final PopupWindow popupWindow;

	/**
	 * 回调处理
	 */
	private final Handler handler;

	/**
	 * 1需要回收background资源的View。
	 */
	private final int showIcon;

	/**
	 * 要回收background的View
	 */
	private final ImageView icon;
	
	PopupKeyListener(CompanyMessageHandler outer, PopupWindow window, Handler handler, int showIcon, ImageView icon) {
		super();
		
		this.outer = outer;
		
		this.popupWindow = window;
		this.handler = handler;
		this.showIcon = showIcon;
		this.icon = icon;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// A null window skips the dismissal, the message and the recycling together.
			if (popupWindow != null) {
				popupWindow.dismiss();
				handler.sendEmptyMessage(100);
				if (1 == showIcon) {
					BitmapTools.recycleViewBackground(icon);
				}
			}
		}
		// Returns true for every key, so all key events reaching this view are consumed, including
		// Back key-ups and repeats that do nothing.
		return true;
	}
}
