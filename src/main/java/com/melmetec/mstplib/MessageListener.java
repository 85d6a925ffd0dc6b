package com.melmetec.mstplib;

import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.MessageStatus;

import java.util.List;

/**
 * 描述: 消息监听接口.
 */
public interface MessageListener {
	
	/**
	 * 消息接收通知
	 * @param list 接收到的消息列表
	 * @return 若返回true，表示由于业务原因未处理此消息，等待下次再通知。
	 */
	public boolean onMessageRecv(List<Message> list);
	
	/**
	 * 接收到消息状态时的回调函数
	 * @param msgId 消息ID
	 * @param status 消息状态
	 * @param receiver 消息接收者
	 * @param sender 消息发送者
	 * @param remark 备注
	 */
	public void onMessageStatus(String msgId, MessageStatus status, String receiver, List<String> sender, String remark);
}
