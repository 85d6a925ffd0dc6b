/*
 * Click callback that receives an item position and returns a boolean result.
 */
package com.melmetec.tchat.listener;

public interface PositionClickListener {
	
	boolean onClick(int position);

}
