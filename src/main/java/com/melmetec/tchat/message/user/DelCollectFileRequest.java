/*
 * Asks to remove one collected file, identified only by fileId; unlike the collect request it
 * carries no company id. The constructor fills the account id and login parameters from
 * UserSession.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 删除收藏文件请求
 * 
 */
public class DelCollectFileRequest extends WiMessage {
	private long UAId;// 账号
	private int fileId;// 收藏文件ID
	private LoginParam lgParam;

	public DelCollectFileRequest(int fileId) {
		super(1088);
		this.fileId = fileId;
		// Session values are captured once here, so the setters are the only way to send a
		// different account or login.
		this.UAId = UserSession.getUAId();
		this.lgParam = UserSession.getLoginParam();
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DelCollectFileRequest [UAId=" + UAId + ", fileId=" + fileId + ", lgParam=" + lgParam + "]";
	}

}
