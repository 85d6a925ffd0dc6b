package com.melmetec.tchat.listener;

/**
 * 检查UI流程是否允许执行操作:
 * eg. 点击操作的允许执行检测
 */
public interface AllowanceCheck {

	/**
	 * 是否允许继续本次操作:
	 * 在一些情况被权限制约的情况下，对于特定对象执行特定操作:
	 *  1、例如在当前用户不属于特定组中的时侯，不显示该控件。
	 *  2、例如在该操作需要网络连接正常的基础上，在当前网络异常的时侯，拒绝该操作的执行。
	 * 	
	 * @return boolean
	 */
	boolean isAllowed();
}
