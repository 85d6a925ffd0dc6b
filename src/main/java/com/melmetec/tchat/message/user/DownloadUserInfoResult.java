/*
 * Server response holding one user's extended contact information in userInfo; it adds no handling
 * of its own.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.ContactExtensionInfo;

/**
 * 
 * @ClassName: DownloadUserInfoResult 
 * @Description: 服务器向客户端返回用户个人信息
 *
 */
public class DownloadUserInfoResult extends WiMessage {

	/**
	 * Null until setUserInfo is called.
	 */
	private ContactExtensionInfo userInfo;

	public DownloadUserInfoResult() {
		super(5139);
	}

	public ContactExtensionInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(ContactExtensionInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String toString() {
		return "DownloadUserInfoResult [userInfo=" + userInfo + "]";
	}

}
