/*
 * Stored and displayed form of a chat message, adding database columns and display-only state to
 * the network fields of ChatMessageForNetwork. The copy constructor turns a network message into
 * this form. handleMessage then saves a successful single message and drops its temporary copy,
 * while messages pulled as a list are left for bulk saving. Transient fields are skipped by Gson
 * and by Java serialization, so they exist only in memory.
 */
package com.melmetec.tchat.message.chat;

import android.text.TextUtils;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.util.TimeUtils;

/**
 * 聊天消息: one row of table_messages, handed to the UI as message type 8320.
 */
public class ChatMessage extends ChatMessageForNetwork {
	private long rowId;
	private String msgTime;
	private int msgStatus;
	private String receiverName;
	private int isFired; // 阅后即焚状态: 2 开始焚毁, 3 已焚毁
	private int isReplyed;
	private String readers;
	private int isArcPlayed;
	private int isSend; // 1 自己发送的消息
	private String fileUrl;
	private int isImgDel;
	private int isFiredAck;
	private float version;

	// display state, not stored
	private transient int hasreadCount;
	private transient int unreadCount;
	private transient int plaintextStatus;
	private transient boolean fireStart;
	private transient String userType;
	/**
	 * True when the message came in a pulled list, in which case handleMessage skips saving it.
	 */
	private transient boolean bListMsg;

	public ChatMessage() {
		super();
		// The no-argument constructor sets the type to 8320; the copy constructor below does not,
		// and keeps the network message's type instead.
		setType(8320);
	}

	/**
	 * Copies every field the network message carries.
	 */
	public ChatMessage(ChatMessageForNetwork net) {
		// The parent constructor runs first, then each shared field is assigned from net directly
		// below.
		super(net);
		// keeps the send type (128/129): the send cache matches results by it; receivers set 8320
		setType(net.getType());
		// The base fields, including seq, come from net and replace the seq this object drew from
		// the counter, so the copy still matches its request.
		setMsgID(net.getMsgID());
		setRet(net.getRet());
		setSeq(net.getSeq());
		setCreatedTime(net.getCreatedTime());
		// These network fields are reached directly, so a field added to ChatMessageForNetwork
		// must also be copied here or copied messages will lack it.
		companyID = net.companyID;
		senderID = net.senderID;
		receiverID = net.receiverID;
		senderName = net.senderName;
		companyName = net.companyName;
		encryptMethod = net.encryptMethod;
		fireReadTime = net.fireReadTime;
		isReply = net.isReply;
		msgId = net.msgId;
		msgEncryptContent = net.msgEncryptContent;
		sessionKey = net.sessionKey;
		messageAtType = net.messageAtType;
		validReceivers = net.validReceivers;
	}

	/**
	 * A received chat message is stored with its conversation and its temporary copy dropped;
	 * messages pulled as a list are stored together by the list's dispatcher instead.
	 */
	@Override
	public void handleMessage() {
		// Only ret "0" is saved. Any other ret, or a message from a pulled list, is left unsaved.
		if ("0".equals(getRet()) && !bListMsg) {
			// Fills a missing time from createdTime in the yyyyMMdd HH:mm:ss pattern so the saved
			// row has a time; an existing time is kept.
			if (TextUtils.isEmpty(msgTime)) {
				msgTime = TimeUtils.format(TimeUtils.toDate(getCreatedTime()), "yyyyMMdd HH:mm:ss");
			}
			// Saving comes before deleting the temporary copy, so if the save throws, the message
			// is still in the temporary table.
			WiDbHelperMgr.getInstance().getChatMessageDao().saveMessage(this);
			// Keyed by msgId, the network field, not the base msgID.
			WiDbHelperMgr.getInstance().getTempChatMessageDao().deleteTempMessage(msgId);
		}
	}

	public boolean isSendMsg() {
		// Only the value 1 counts as sent by this user; 0 or any other value reads as received.
		return isSend == 1;
	}

	public boolean isFired() {
		// True only for state 3; state 2, when burning has started, still returns false.
		return isFired == 3;
	}

	/**
	 * Returns the encrypted content as stored, without decrypting it.
	 */
	public String getSimpleEncryptContent() {
		return msgEncryptContent;
	}

	public long getRowId() {
		return rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public int getIsFired() {
		return isFired;
	}

	public void setIsFired(int isFired) {
		this.isFired = isFired;
	}

	public int getIsReplyed() {
		return isReplyed;
	}

	public void setIsReplyed(int isReplyed) {
		this.isReplyed = isReplyed;
	}

	public String getReaders() {
		return readers;
	}

	public void setReaders(String readers) {
		this.readers = readers;
	}

	public int getIsArcPlayed() {
		return isArcPlayed;
	}

	public void setIsArcPlayed(int isArcPlayed) {
		this.isArcPlayed = isArcPlayed;
	}

	public int getIsSend() {
		return isSend;
	}

	public void setIsSend(int isSend) {
		this.isSend = isSend;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public int getIsImgDel() {
		return isImgDel;
	}

	public void setIsImgDel(int isImgDel) {
		this.isImgDel = isImgDel;
	}

	public int getIsFiredAck() {
		return isFiredAck;
	}

	public void setIsFiredAck(int isFiredAck) {
		this.isFiredAck = isFiredAck;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public int getHasreadCount() {
		return hasreadCount;
	}

	public void setHasreadCount(int hasreadCount) {
		this.hasreadCount = hasreadCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public int getPlaintextStatus() {
		return plaintextStatus;
	}

	public void setPlaintextStatus(int plaintextStatus) {
		this.plaintextStatus = plaintextStatus;
	}

	public boolean isFireStart() {
		return fireStart;
	}

	public void setFireStart(boolean fireStart) {
		this.fireStart = fireStart;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public boolean isbListMsg() {
		return bListMsg;
	}

	public void setbListMsg(boolean bListMsg) {
		this.bListMsg = bListMsg;
	}

	@Override
	public String toString() {
		// Includes the parent's toString, so the network fields print after these.
		return "ChatMessage [rowId=" + rowId + ", msgTime=" + msgTime + ", msgStatus=" + msgStatus + ", isSend="
				+ isSend + ", isFired=" + isFired + ", " + super.toString() + "]";
	}
}
