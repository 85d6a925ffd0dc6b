/*
 * Plain bean returned to the page after encryption, holding the ciphertext, its key and the zip
 * flag. Every field stays null or 0 until its setter runs.
 */
package com.melmetec.tchat.message.html5;

/**
 * Encrypted data handed back to the web page with its key and zip flag.
 */
public class EncryInfor {
	private String encryptData;
	private String key;
	private int zip;

	public String getEncryptData() {
		return encryptData;
	}

	public void setEncryptData(String encryptData) {
		this.encryptData = encryptData;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getZip() {
		return zip;
	}

	public void setZip(int zip) {
		this.zip = zip;
	}
}
