package com.melmetec.mstplib;

/**
 * 描述: 连接监听器.
 */
public interface ConnectionListener {
	
	/**
	 * 连接建立后的回调接口，表示连接是通的
	 */
	public void onConnected();
	
	/**
	 * 连接断开后的回调接口
	 * @param reason 断开原因
	 */
	public void onDisconnected(int reason);
}
