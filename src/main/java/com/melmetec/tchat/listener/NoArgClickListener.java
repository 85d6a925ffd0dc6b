package com.melmetec.tchat.listener;

/**
 * @Description:点击监听接口，无参传入
 */
public interface NoArgClickListener {

	/**
	 * 无参点击
	 * @return	返回false表示可以继续执行其他未完成的操作；返回true表示拒绝执行任何操作
	 */
	boolean onClick();
}
