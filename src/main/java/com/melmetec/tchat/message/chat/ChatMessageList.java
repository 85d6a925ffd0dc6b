/*
 * Carries a batch of chat messages as base type 8327, marked successful with ret "0" at
 * construction. handleMessage processes only entries whose ret is "0", flagging each as a list
 * message first. It then hands the whole list, skipped entries included, to ChatMessageDispatcher.
 */
package com.melmetec.tchat.message.chat;

import com.melmetec.tchat.core.ChatMessageDispatcher;
import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 * 
 * @className : ChatMessageList
 * @description : (聊天消息列表)
 */
public class ChatMessageList extends WiMessage {

	private ArrayList<ChatMessage> chatMessageList ;
	
	public ChatMessageList(){
		//默认认为成功
		super(8327) ;
		setRet("0") ;
	}
	
	public ArrayList<ChatMessage> getChatMessageList() {
		return chatMessageList;
	}

	public void setChatMessageList(ArrayList<ChatMessage> chatMessageList) {
		this.chatMessageList = chatMessageList;
	}

	@Override
	public void handleMessage() {
		// The list must be set first; a null list, or an entry with a null ret, throws
		// NullPointerException.
		for (ChatMessage curMessage : chatMessageList) {
			//只处理ret=0的
			if (curMessage.getRet().equals("0")) {
				//指定这是一条从聊天消息列表拉下来的消息
				curMessage.setbListMsg(true);
				curMessage.handleMessage();
			}
		}
		
		//派发给聊天消息分发器
		ChatMessageDispatcher.getInstance().dispatch(this.getChatMessageList());
	}

	@Override
	public String toString() {
		return "ChatMessageList [chatMessageList=" + chatMessageList + "]";
	}

}
