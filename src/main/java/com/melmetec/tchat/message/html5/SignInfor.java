/*
 * Plain bean with one field, the signature string, which is null until setSignData runs.
 */
package com.melmetec.tchat.message.html5;

/**
 * Signature handed back to the web page.
 */
public class SignInfor {
	private String signData;

	public String getSignData() {
		return signData;
	}

	public void setSignData(String signData) {
		this.signData = signData;
	}
}
