/*
 * Click listener for a popup's confirm button. It dismisses the window, sends what 100 to the
 * given handler and, when showIcon is 1, recycles the icon's background bitmap.
 * CompanyDialogHandler treats 100 as the call to showNoJoinCompany; PopupRetryClickListener does
 * the same with 101 and PopupKeyListener does it for Back.
 */
package com.melmetec.tchat.controller2;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melmetec.tchat.util.BitmapTools;

/**
 * 提示确定按钮被点击时的处理监听器
 */

class PopupConfirmClickListener implements View.OnClickListener {
	/**
	 * popupWindow
	 */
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
	final CompanyMessageHandler outer;
	
	/**
	 * 提示确定按钮被点击时的处理监听器
	 * 
	 * @param window
	 *            popupWindow
	 * @param handler
	 *            回调处理
	 * @param showIcon
	 *            1需要回收background资源的View。
	 * @param icon
	 *            要回收background的View
	 */
	PopupConfirmClickListener(CompanyMessageHandler outer, PopupWindow window, Handler handler, int showIcon, ImageView icon) {
		super();
		
		this.outer = outer;
		
		this.popupWindow = window;
		this.handler = handler;
		this.showIcon = showIcon;
		this.icon = icon;
	}

	@Override
	public void onClick(View arg0) {
		popupWindow.dismiss();
		handler.sendEmptyMessage(100);
		// Only a value of exactly 1 recycles the background; any other value leaves the icon
		// alone.
		if (1 == showIcon) {
			BitmapTools.recycleViewBackground(icon);
		}
	}
}
