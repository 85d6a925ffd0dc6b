/*
 * Plain bean for a decrypt request from the page. zip defaults to 0 and data to null until set.
 */
package com.melmetec.tchat.message.html5;

/**
 * Data the web page asks to decrypt: Base64 ciphertext and its zip flag.
 */
public class DecryRequestInfor {
	private String data;
	private int zip;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getZip() {
		return zip;
	}

	public void setZip(int zip) {
		this.zip = zip;
	}
}
