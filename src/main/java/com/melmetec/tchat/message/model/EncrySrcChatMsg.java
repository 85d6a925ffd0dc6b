/*
 * TempDbChatMsg extended with a status that marks the source message as normal, as having a
 * version error, or as having failed to decrypt. Two factories build one from an SDK Message or
 * from an existing TempDbChatMsg: they copy id, timestamp, text and file URLs, then set the
 * status. A third method converts back to a plain TempDbChatMsg and drops the status.
 */
package com.melmetec.tchat.message.model;

import com.melmetec.mstplib.message.Message;

public class EncrySrcChatMsg extends TempDbChatMsg {
	static public final int MsgStatus_Nomal = 0;
	static public final int MsgStatus_VersionError = -1;
	static public final int MsgStatus_DecryError = -2;
	/**
	 * 消息状态，取值见MsgStatus_*
	 */
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "EncrySrcChatMsg [status=" + status + ", toString()=" + super.toString() + "]";
	}

	static public EncrySrcChatMsg getEncrySrcChatMsg(Message message, int status) {
		EncrySrcChatMsg encrySrcChatMsg = null;
		if (message != null) {
			// Conversion goes through TempDbChatMsg.getTempDbChatMsg, which never sets version, so
			// the result keeps version 0.
			TempDbChatMsg tempDbChatMsg = TempDbChatMsg.getTempDbChatMsg(message);
			if (tempDbChatMsg != null) {
				encrySrcChatMsg = new EncrySrcChatMsg();
				encrySrcChatMsg.setMsgId(tempDbChatMsg.getMsgId());
				encrySrcChatMsg.setTimeStamp(tempDbChatMsg.getTimeStamp());
				encrySrcChatMsg.setTextContent(tempDbChatMsg.getTextContent());
				// The file URL list is shared by reference with the source object, not copied.
				encrySrcChatMsg.setFileUrls(tempDbChatMsg.getFileUrls());
				encrySrcChatMsg.setStatus(status);
			}
		}
		return encrySrcChatMsg;
	}

	static public EncrySrcChatMsg getEncrySrcChatMsg(TempDbChatMsg tempDbChatMsg, int status) {
		EncrySrcChatMsg encrySrcChatMsg = null;
		if (tempDbChatMsg != null) {
			encrySrcChatMsg = new EncrySrcChatMsg();
			encrySrcChatMsg.setMsgId(tempDbChatMsg.getMsgId());
			encrySrcChatMsg.setTimeStamp(tempDbChatMsg.getTimeStamp());
			encrySrcChatMsg.setTextContent(tempDbChatMsg.getTextContent());
			encrySrcChatMsg.setFileUrls(tempDbChatMsg.getFileUrls());
			// Only this overload copies the version.
			encrySrcChatMsg.setVersion(tempDbChatMsg.getVersion());
			encrySrcChatMsg.setStatus(status);
		}
		return encrySrcChatMsg;
	}

	static public TempDbChatMsg getTempDbChatMsg(EncrySrcChatMsg encrySrcChatMsg) {
		// encrySrcChatMsg must not be null. Neither status nor version is carried over.
		TempDbChatMsg tempDbChatMsg = new TempDbChatMsg();
		tempDbChatMsg.setMsgId(encrySrcChatMsg.getMsgId());
		tempDbChatMsg.setTimeStamp(encrySrcChatMsg.getTimeStamp());
		tempDbChatMsg.setTextContent(encrySrcChatMsg.getTextContent());
		tempDbChatMsg.setFileUrls(encrySrcChatMsg.getFileUrls());
		return tempDbChatMsg;
	}

}
