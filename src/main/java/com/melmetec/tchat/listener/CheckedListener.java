/*
 * Callback that receives a checkbox's new checked state as a single boolean.
 */
package com.melmetec.tchat.listener;

/**
 * @Description:这里一旦勾选checkbox会立刻触发方法
 */
public interface CheckedListener {
	
	void onCheckedChanged(boolean isChecked);
}
