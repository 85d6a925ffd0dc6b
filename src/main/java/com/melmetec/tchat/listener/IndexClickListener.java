package com.melmetec.tchat.listener;

/**
 * Returning true refuses any further handling of this click at the given position.
 */
public interface IndexClickListener {
	/**
	 * 带参点击
	 * @param position	点击的位置
	 * @return	返回false表示可以继续执行其他未完成的操作；返回true表示拒绝执行任何操作
	 */
	boolean onClick(int position);
}
