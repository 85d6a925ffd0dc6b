/*
 * Carries the three bdata parts: the constructor sets zip, key and data together, and afterwards
 * only data can be replaced, through setData.
 */
package com.melmetec.tchat.http.bean;

/**
 * The bdata of a command request or push: zip flag, encrypted session key and encrypted data.
 */
public class HttpModelValue {
	private int zip;
	private String key;
	private String data;

	public HttpModelValue(int zip, String key, String data) {
		this.zip = zip;
		this.key = key;
		this.data = data;
	}

	public int getZip() {
		return zip;
	}

	public String getKey() {
		return key;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
