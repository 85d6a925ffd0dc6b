/*
 * Plain bean describing one picked contact for the web page. UAId is a boxed Long, so unlike
 * UserInformation it can be null when no id was set.
 */
package com.melmetec.tchat.message.html5;

/**
 * A selected contact handed to the web page.
 */
public class ContactUserInformation {
	private Long UAId;
	private String uName;
	private String uPhone;

	public Long getUAId() {
		return UAId;
	}

	public void setUAId(Long UAId) {
		this.UAId = UAId;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getuPhone() {
		return uPhone;
	}

	public void setuPhone(String uPhone) {
		this.uPhone = uPhone;
	}
}
