/*
 * Base class for platform messages that records which platform a message belongs to, app server or
 * app terminal, with app terminal as the default. It also defines encryption method codes and a
 * nested EncryptInfo that holds a zip flag, a key and an encryption method.
 */
package com.melmetec.tchat.message.model;

public class PlatformMessage {
	/**
	 * These codes are static but not final, so reassigning one changes the value that later
	 * instances take as their default.
	 */
	public static int MsgPlatformType_AppServer = 1;
	public static int MsgPlatformType_AppTerminal = 6;

	public static int EncryptMethod_NoEncrypt = 0;
	public static int EncryptMethod_EncryptLvel1 = 1;
	
	protected int msgInPlatformType = MsgPlatformType_AppTerminal;

	public int getMsgInPlatformType() {
		return msgInPlatformType;
	}

	public void setMsgInPlatformType(int msgInPlatformType) {
		this.msgInPlatformType = msgInPlatformType;
	}

	public PlatformMessage() {
		super();
	}

	@Override
	public String toString() {
		return "PlatformMessage [msgInPlatformType=" + msgInPlatformType + "]";
	}

	static public class EncryptInfo {
		private int zip = 0;
		private String key;
		private int encryptMethod;

		/**
		 * The sole constructor always overwrites zip, so its field initializer of 0 never shows.
		 */
		public EncryptInfo(int zip, String key, int encryptMethod) {
			super();
			this.zip = zip;
			this.key = key;
			this.encryptMethod = encryptMethod;
		}

		public int getZip() {
			return zip;
		}

		public void setZip(int zip) {
			this.zip = zip;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public int getEncryptMethod() {
			return encryptMethod;
		}

		public void setEncryptMethod(int encryptMethod) {
			this.encryptMethod = encryptMethod;
		}

		@Override
		public String toString() {
			return "EncryptInfo [zip=" + zip + ", key=" + key + ", encryptMethod=" + encryptMethod + "]";
		}

	}
}
