/*
 * Touch callback that passes an item position with its MotionEvent; per its doc, returning true
 * skips the click.
 */
package com.melmetec.tchat.listener;

import android.view.MotionEvent;

public interface TouchPositionListener {
	
	/**
	 * 获取需要响应的项Item的position值，并执行相应操作
	 * @param position
	 * @return	返回boolean值，如果返回true则不执行点击事件，返回false，则执行点击事件。
	 */
	boolean onPositionTouch(int position,MotionEvent event);

}
