/*
 * Wraps a list of UserInformation for the page. The list is null until set and is shared by
 * reference.
 */
package com.melmetec.tchat.message.html5;

import java.util.ArrayList;

/**
 * Users handed to the web page.
 */
public class UserInformationList {
	private ArrayList<UserInformation> userList;

	public ArrayList<UserInformation> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<UserInformation> userList) {
		this.userList = userList;
	}
}
