/*
 * Tagged holder for what the controller layer receives: recvMsgType says which kind it is, and one
 * of six payload fields holds it. Each constructor sets the type and exactly one payload, leaving
 * the rest null, so consumers should switch on recvMsgType and read only the matching getter. The
 * type cannot change after construction because it has no setter, while the payloads can still be
 * replaced.
 */
package com.melmetec.tchat.message.model;

import com.melmetec.mstplib.message.Message;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.FailChatMessageInfor;

import java.util.List;

public class ControllerModelRecvMessage {
	/**
	 * 接收到的sdk消息
	 */
	static public final int ControllerModelRecvMessageType_MstpMessage = 1;
	/**
	 * 接收到的http消息
	 */
	static public final int ControllerModelRecvMessageType_HttpMessage = 2;
	/**
	 * 自动登录或本地登录成功后，返回wi消息
	 */
	static public final int ControllerModelRecvMessageType_WiMessage = 3;
	/**
	 * 用户发送消息后，消息存入本地数据库后，通知tempDbChatMsg消息
	 */
	static public final int ControllerModelRecvMessageType_TempDbChatMessage = 4;
	/**
	 * 用户发送消息失败或别人发送消息，解密失败消息到应用层
	 */
	static public final int ControllerModelRecvMessageType_MstpMessages = 5;
	/**
	 * 用户发送消息失败，给应用层的
	 */
	static public final int ControllerModelRecvMessageType_EncryptSrcMessage = 6;
	

	/**
	 * Defaults to 0, which none of the type constants use; every constructor overwrites it.
	 */
	private int recvMsgType=0;
	private Message mstpMessage;
	private WiMessage wiMessage;
	private FailChatMessageInfor failChatMessageInfor;
	private HttpAckMessage httpAckMessage;
	private TempDbChatMsg tempDbChatMsg;
	/**
	 * 用户发送消息失败或解密别人消息失败后，消息解密失败的原始sdk消息
	 */
	private List<Message> mstpMessages;
	
	
	
	/**
	 * The constructors do not check that recvMsgType matches the kind of payload passed.
	 */
	public ControllerModelRecvMessage(int recvMsgType, Message mstpMessage) {
		super();
		this.recvMsgType = recvMsgType;
		this.mstpMessage = mstpMessage;
	}

	public ControllerModelRecvMessage(int recvMsgType, WiMessage wiMessage) {
		super();
		this.recvMsgType = recvMsgType;
		this.wiMessage = wiMessage;
	}
	
	/**
	 * No constant in this class names this payload kind, so the caller chooses the code to pair
	 * with the failure details.
	 */
	public ControllerModelRecvMessage(int recvMsgType, FailChatMessageInfor failChatMessageInfor) {
		super();
		this.recvMsgType = recvMsgType;
		this.failChatMessageInfor = failChatMessageInfor;
	}

	public ControllerModelRecvMessage(int recvMsgType, HttpAckMessage httpAckMessage) {
		super();
		this.recvMsgType = recvMsgType;
		this.httpAckMessage = httpAckMessage;
	}
	
	public ControllerModelRecvMessage(int recvMsgType, TempDbChatMsg tempDbChatMsg) {
		super();
		this.recvMsgType = recvMsgType;
		this.tempDbChatMsg = tempDbChatMsg;
	}
	
	/**
	 * The list is stored by reference, so a caller that keeps changing it also changes this
	 * message.
	 */
	public ControllerModelRecvMessage(int recvMsgType, List<Message> mstpMessages) {
		super();
		this.recvMsgType = recvMsgType;
		this.mstpMessages = mstpMessages;
	}

	public int getRecvMsgType() {
		return recvMsgType;
	}

	public Message getMstpMessage() {
		return mstpMessage;
	}

	public void setMstpMessage(Message mstpMessage) {
		this.mstpMessage = mstpMessage;
	}

	public WiMessage getWiMessage() {
		return wiMessage;
	}

	public void setWiMessage(WiMessage wiMessage) {
		this.wiMessage = wiMessage;
	}

	public HttpAckMessage getHttpAckMessage() {
		return httpAckMessage;
	}

	public void setHttpAckMessage(HttpAckMessage httpAckMessage) {
		this.httpAckMessage = httpAckMessage;
	}

	/**
	 * There is no setter for tempDbChatMsg, so it can only be set through its constructor.
	 */
	public TempDbChatMsg getTempDbChatMsg() {
		return tempDbChatMsg;
	}

	public List<Message> getMstpMessages() {
		return mstpMessages;
	}

	public void setMstpMessages(List<Message> mstpMessages) {
		this.mstpMessages = mstpMessages;
	}

	public FailChatMessageInfor getFailChatMessageInfor() {
		return failChatMessageInfor;
	}

	public void setFailChatMessageInfor(FailChatMessageInfor failChatMessageInfor) {
		this.failChatMessageInfor = failChatMessageInfor;
	}



	@Override
	public String toString() {
		// Prints every payload field, so the unused ones show as null.
		return "ControllerModelRecvMessage [recvMsgType=" + recvMsgType + ", mstpMessage=" + mstpMessage + ", httpAckMessage=" + httpAckMessage
				+ ", wiMessage=" + wiMessage + ", tempDbChatMsg=" + tempDbChatMsg + ", mstpMessages=" + mstpMessages + ", failChatMessageInfor="
				+ failChatMessageInfor + "]";
	}
	
}
