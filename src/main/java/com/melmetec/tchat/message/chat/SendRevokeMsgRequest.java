/*
 * Builds a type 131 request to revoke message msgId, either in the one-to-one chat with UAId or in
 * group groupId, as isGroup says.
 */
package com.melmetec.tchat.message.chat;

import com.melmetec.tchat.message.WiMessage;

/**
 * Request of base type 131 revoking a sent message, in a one-to-one or a group chat.
 */
public class SendRevokeMsgRequest extends WiMessage {

	private boolean isGroup;
	private String msgId;
	private long UAId;
	private String groupId;
	private String mstpId;

	/**
	 * Leaves isGroup false, msgId and groupId null and UAId 0. isGroup, msgId and UAId have no
	 * setters, so only the four-argument constructor can give them values, while groupId and
	 * mstpId can also be set later.
	 */
	public SendRevokeMsgRequest() {
		super(131);
	}

	/**
	 * @param isGroup 是否是群消息
	 * @param msgId 要撤回的消息ID
	 * @param UAId 会话对方ID
	 * @param groupId 群ID
	 */
	public SendRevokeMsgRequest(boolean isGroup, String msgId, long UAId, String groupId) {
		super(131);
		this.isGroup = isGroup;
		this.msgId = msgId;
		this.UAId = UAId;
		this.groupId = groupId;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getUAId() {
		return UAId;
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

	/**
	 * mstpId is never set by a constructor, only here.
	 */
	public void setMstpId(String mstpId) {
		this.mstpId = mstpId;
	}

	@Override
	public String toString() {
		return "SendRevokeMsgRequest [isGroup=" + isGroup + ", msgId=" + msgId + ", UAId=" + UAId + ", groupId="
				+ groupId + ", mstpId=" + mstpId + "]";
	}
}
