/*
 * Request message with WiMessage base type 130 that carries a group flag, a message id, a long id
 * and two string ids. It is filled either through the five-argument constructor or through
 * setters.
 */
package com.melmetec.tchat.message.chat;

import com.melmetec.tchat.message.WiMessage;

public class SendHasReadMsgRequest extends WiMessage {
	
	private boolean isGroup ;
	private String msgId ;
	private long UAId;
	private String groupId;
	private String mstpId;
	
	
	/**
	 * Leaves isGroup false, the string ids null and UAId 0 until setters run.
	 */
	public SendHasReadMsgRequest(){
		super(130);
	}
	
	/**
	 * 
	 * @param isGroup 是否是群消息 
	 * @param msgId 消息ID
	 */
	public SendHasReadMsgRequest(boolean isGroup,String msgId,long UAId,String groupId,String mstpId){
		super(130);
		this.isGroup = isGroup;
		this.msgId = msgId;
		this.UAId = UAId;
		this.groupId = groupId;
		this.mstpId = mstpId;
	}
	
	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getUAId() {
		return UAId;
	}

	/**
	 * The parameter differs from the field only in case, so the plain assignment writes the field
	 * without this.
	 */
	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getMstpId() {
		return mstpId;
	}

	public void setMstpId(String mstpId) {
		this.mstpId = mstpId;
	}

	@Override
	public String toString() {
		return "SendHasReadMsgRequest [isGroup=" + isGroup + ", msgId="
				+ msgId + ", UAId=" + UAId + ", groupId=" + groupId
				+ ", mstpId=" + mstpId + "]";
	}

}
