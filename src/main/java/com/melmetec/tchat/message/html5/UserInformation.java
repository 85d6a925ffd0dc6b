/*
 * Plain bean for one user sent to the page. UAId is a primitive long, so an unset id reads as 0
 * rather than null, unlike in ContactUserInformation.
 */
package com.melmetec.tchat.message.html5;

/**
 * A user's id, name and phone handed to the web page.
 */
public class UserInformation {
	private long UAId;
	private String uName;
	private String uPhone;

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long UAId) {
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
