/*
 * Envelope for messages on the application terminal platform, holding a command, a sequence,
 * sender and receiver ids, a data payload, optional encryption info and an extension string.
 * Instances are either built with the full constructor or parsed from JSON text. That text comes
 * from a TempDbChatMsg's text content or from an SDK TextMessageBody, and both parsers swallow any
 * exception and return null. A class-wide CurrentVersion, fixed when the class loads, holds the
 * protocol version; in debug mode it comes from app preferences.
 */
package com.melmetec.tchat.message.model;

import com.melmetec.mstplib.message.TextMessageBody;
import com.melmetec.tchat.config2.AppConfig;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.WiJsonTools;

public class AppTerminalPlatformMessage extends PlatformMessage {

	/**
	 * 应用终端平台协议当前版本
	 */
	static public float CurrentVersion = 1.0f;

	static {
		// Only in debug mode is the 1.0 default replaced by the stored preference. This runs once
		// at class load, so later changes to the preference are not picked up by this field.
		if (AppConfig.debugMode) {
			CurrentVersion = AppPreferences.getChatProtocolVersion();
		}

		Logger.log("AppTerminalPlatformMessage", "AppTerminalPlatformMessage TEST_ON : " + AppConfig.debugMode + ", CurrentVersion : "
				+ CurrentVersion);
	}

	/**
	 * Per-message version, 0.0 until set; it is separate from the class-wide CurrentVersion.
	 */
	private float version = 0.0f;
	private String cmd;
	private String seq;
	private long sender;
	private long receiver;
	private int messageType; // 集团用户消息或单位用户消息
	private int messageContentType;
	private int companyID;
	private String data;
	private EncryptInfo encryptInfo;
	private String extend;

	/**
	 * Clears the routing and payload fields for reuse. Version, messageType, messageContentType,
	 * companyID and the inherited platform type keep their values.
	 */
	public void reset() {
		this.cmd = null;
		this.seq = null;
		this.sender = 0;
		this.receiver = 0;
		this.data = null;
		this.encryptInfo = null;
		this.extend = null;
	}

	public int getMessageContentType() {
		return messageContentType;
	}

	public void setMessageContentType(int messageType) {
		this.messageContentType = messageType;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public long getSender() {
		return sender;
	}

	public void setSender(long sender) {
		this.sender = sender;
	}

	public long getReceiver() {
		return receiver;
	}

	public void setReceiver(long receiver) {
		this.receiver = receiver;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public EncryptInfo getEncryptInfo() {
		return encryptInfo;
	}

	public void setEncryptInfo(EncryptInfo encryptInfo) {
		this.encryptInfo = encryptInfo;
	}

	public AppTerminalPlatformMessage() {
		super();
	}

	/**
	 * Leaves version, messageType, messageContentType and companyID at their defaults of 0.
	 */
	public AppTerminalPlatformMessage(String cmd, String seq, long sender, long receiver, String data, EncryptInfo encryptInfo, String extend) {
		super();
		this.cmd = cmd;
		this.seq = seq;
		this.sender = sender;
		this.receiver = receiver;
		this.data = data;
		this.encryptInfo = encryptInfo;
		this.extend = extend;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	@Override
	public String toString() {
		return "AppTerminalPlatformMessage [version=" + version + ", cmd=" + cmd + ", seq=" + seq + ", sender=" + sender + ", receiver=" + receiver
				+ ", messageType=" + messageType + ", companyID=" + companyID + ", data=" + data + ", encryptInfo=" + encryptInfo + ", extend=" + extend
				+ "]";
	}

	static public AppTerminalPlatformMessage getAppTerminalPlatformMessage(TempDbChatMsg tempDbChatMsg) {
		AppTerminalPlatformMessage appTerminalPlatformMessage = null;
		try {
			// Any exception is caught and yields null, including a NullPointerException for a null
			// argument or a failed cast, so callers must null-check the result.
			appTerminalPlatformMessage = (AppTerminalPlatformMessage) WiJsonTools.json2BeanObject(tempDbChatMsg.getTextContent(), AppTerminalPlatformMessage.class);
		} catch (Exception e) {
		}
		return appTerminalPlatformMessage;
	}

	static public AppTerminalPlatformMessage getAppTerminalPlatformMessage(TextMessageBody body) {
		AppTerminalPlatformMessage appTerminalPlatformMessage = null;
		try {
			// Works like the TempDbChatMsg overload, but the JSON comes from an SDK text body.
			appTerminalPlatformMessage = (AppTerminalPlatformMessage) WiJsonTools.json2BeanObject(body.getContent(), AppTerminalPlatformMessage.class);
		} catch (Exception e) {
		}
		return appTerminalPlatformMessage;
	}

}
