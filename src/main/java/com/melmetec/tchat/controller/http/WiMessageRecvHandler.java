/*
 * Runs each received WiMessage's own handleMessage and then posts it to the UI, taking the message
 * from the handler message's obj.
 */
package com.melmetec.tchat.controller.http;

import android.os.Message;

import com.melmetec.tchat.message.handler.MessageRecvHandler;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;

/**
 * 	WI接收消息处理器
 */
public class WiMessageRecvHandler extends MessageRecvHandler{
	private static final String TAG = "WiMessageRecvHandler";

	@Override
	public void handleMessage(Message handlerMessage) {
		handleWiMessage(handlerMessage);
	}
	
	private void handleWiMessage(Message handlerMessage){
		// A null obj is logged and dropped; otherwise the message's own handling runs before it is
		// posted, so the UI receives it afterwards.
		WiMessage msg=(WiMessage)(handlerMessage.obj);
		if(null == msg){
			Logger.error("controller_tag", null, TAG, "handleWiMessage", "msg is null!");
			return;
		}

		msg.handleMessage();
		postToUi(msg);
	}
}
