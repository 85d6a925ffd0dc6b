/*
 * Reply to the whitelist request: a list of entries, each grouping account ids under one integer
 * type.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**企业管理员白名单结果消息*/
public class DownloadWBListResult extends WiMessage {
	/**
	 * Package-private and null until set.
	 */
	ArrayList<WBUser> userList;

	public DownloadWBListResult() {
		super(6451);
	}

	public ArrayList<WBUser> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<WBUser> userList) {
		this.userList = userList;
	}

	/**
	 * Declared as an inner, non-static class, so each WBUser is tied to an enclosing
	 * DownloadWBListResult and is built with result.new WBUser().
	 */
	public class WBUser
	{
		/**
		 * 0 until set, and both fields are package-private.
		 */
		int wbType;
		ArrayList<Long> UAIdList;

		public int getWbType() {
			return wbType;
		}

		public ArrayList<Long> getUAIdList() {
			return UAIdList;
		}

		public void setWbType(int wbType) {
			this.wbType = wbType;
		}

		public void setUAIdList(ArrayList<Long> uAIdList) {
			UAIdList = uAIdList;
		}


	}
}
