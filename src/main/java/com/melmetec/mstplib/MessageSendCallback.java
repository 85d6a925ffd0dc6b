package com.melmetec.mstplib;

import com.melmetec.mstplib.message.Message;

/**
 * 描述: 消息发送后回调函数.
 */
public interface MessageSendCallback {
	/**
	 * 消息投递成功后的回调函数
	 * @param msgId 消息ID
	 * @param msg 消息对象
	 */
	public void onSuccess(String msgId, Message msg);
	
	/**
	 * 消息投递失败后的回调函数
	 * @param msgId 消息ID
	 * @param errorCode 错误码
	 */
	public void onFail(String msgId, int errorCode);
	
	/**
	 * 投递过程中的进度回调
	 * @param msgId 消息ID
	 * @param progress 进度
	 */
	public void onProgress(String msgId, int progress);
}
