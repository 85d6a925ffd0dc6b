/*
 * Bean with a key id and access key only; unlike KeyInfo, it carries no private key text.
 */
package com.melmetec.tchat.message.bean;

/**
 * Key id and access key listed in the login reply.
 */
public class SimpleKeyInfo {
	private int keyId;
	private String accessKey;

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
}
