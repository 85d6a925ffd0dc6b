package com.melmetec.tchat.listener;

/**
 * @Description:UI操作回调接口
 */
public interface ActionCallback {

	/**
	 * 操作开始前调用，可干预操作流程
	 */
	void onStart();
	
	/**
	 * 操作提示信息
	 * @param msg
	 */
	void onMessage(String msg);

	/**
	 * 操作警告信息
	 * @param msg
	 */
	void onWarning(String msg);
	
	/**
	 * 操作失败回调接口
	 * @param errorCode	错误码
	 */
	void onFailure(int errorCode);
}
