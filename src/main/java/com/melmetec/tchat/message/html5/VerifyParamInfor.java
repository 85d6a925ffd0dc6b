/*
 * Plain bean for a verify request from the page, holding the original data, the signature over it
 * and the id of the signer. All three are null until their setters run.
 */
package com.melmetec.tchat.message.html5;

/**
 * Data, signature and signer the web page asks to verify.
 */
public class VerifyParamInfor {
	private String originData;
	private String signData;
	private String signUserId;

	public String getOriginData() {
		return originData;
	}

	public void setOriginData(String originData) {
		this.originData = originData;
	}

	public String getSignData() {
		return signData;
	}

	public void setSignData(String signData) {
		this.signData = signData;
	}

	public String getSignUserId() {
		return signUserId;
	}

	public void setSignUserId(String signUserId) {
		this.signUserId = signUserId;
	}
}
