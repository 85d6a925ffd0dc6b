package com.melmetec.tchat.listener;

/**
 * @Description:点击监听接口，有int值传入
 */
public interface IntClickListener {

	/**
	 * 带参点击
	 * @param value	传入的int值
	 * @return	返回false表示可以继续执行其他未完成的操作；返回true表示拒绝执行任何操作
	 */
	boolean onClick(int value);
}
