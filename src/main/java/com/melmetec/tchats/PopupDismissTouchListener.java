/*
 * Closes a popup window when the finger is lifted above the top edge of the popup's pop_layout
 * content.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.valtetro.yunkang.R;

/**
 * PopupWindow触摸监听
 * obj :  view, 自己弹出的windowpopup
 */
class PopupDismissTouchListener implements View.OnTouchListener {
	
	private final View contentView;
	private final PopupWindow popupWindow;
	final MeetingInfoActivity activity;
	
	PopupDismissTouchListener(MeetingInfoActivity activity, View view,PopupWindow popupWindow) {
		this.activity = activity;
		this.contentView = view;
		this.popupWindow = popupWindow;
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
	    int top = contentView.findViewById(R.id.pop_layout).getTop();
	    int y = (int) ev.getY();
	    if (ev.getAction() == MotionEvent.ACTION_UP) {
	        // For example, with pop_layout's top at 300, a release at y 120 dismisses the popup,
	        // while a release at y 400 does not.
	        if (y < top) {
	            popupWindow.dismiss();
	        }
	    }
	    // Every touch is consumed, including touches that do not dismiss the popup.
	    return true;
	}

}
