/*
 * Request to change the password from oldPwd to newPwd for the current UAId, with login parameters
 * taken from UserSession when the object is built.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 修改密码
 *
 */
public class ModifyUserPwdRequest extends WiMessage {

	private long UAId;
	private String oldPwd;
	private String newPwd;
	private LoginParam lgParam;

	/**
	 * Neither password is checked here; equal or empty values are stored unchanged.
	 */
	public ModifyUserPwdRequest(String oldPwd, String newPwd) {
		super(1059);
		this.UAId = UserSession.getUAId();
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
		this.lgParam = UserSession.getLoginParam();
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		// Both passwords are left out, so only UAId and lgParam appear in the text.
		return "ModifyUserPwdRequest [UAId=" + UAId + ", lgParam=" + lgParam
				+ "]";
	}

}
