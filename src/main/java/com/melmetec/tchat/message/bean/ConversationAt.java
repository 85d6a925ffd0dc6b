/*
 * Holds a conversation's at-mention state (type, value, message ID and a show flag) in the same
 * four fields that Conversation carries, with plain accessors and a toString that prints all four.
 */
package com.melmetec.tchat.message.bean;

public class ConversationAt {
	
	private int atType;    // at类型
	private String atValue; // at值
	private String atMsgId;
	private int atIsShow;
	
	public int getAtType() {
		return atType;
	}
	public void setAtType(int atType) {
		this.atType = atType;
	}
	public String getAtValue() {
		return atValue;
	}
	public void setAtValue(String atValue) {
		this.atValue = atValue;
	}
	public String getAtMsgId() {
		return atMsgId;
	}
	public void setAtMsgId(String atMsgId) {
		this.atMsgId = atMsgId;
	}
	public int getAtIsShow() {
		return atIsShow;
	}
	public void setAtIsShow(int atIsShow) {
		this.atIsShow = atIsShow;
	}
	
	@Override
	public String toString() {
		return "ConversationAt ["
				+ "atType=" + atType
				+ ", atValue=" + atValue
				+ ", atMsgId=" + atMsgId
				+ ", atIsShow=" + atIsShow
				+ "]";
	}
	
	
}
