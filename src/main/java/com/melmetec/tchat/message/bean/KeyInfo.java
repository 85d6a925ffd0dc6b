/*
 * Bean for one stored key: its id, the access key and the private key text. CryptDecryptManagement
 * writes privateKey to a file and loads it with accessKey, skipping rows whose privateKey is
 * empty.
 */
package com.melmetec.tchat.message.bean;

/**
 * 访问密钥: one row of table_accessKey.
 */
public class KeyInfo {
	private int keyId;
	private String accessKey;
	private String privateKey;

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

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
}
