/*
 * Asks for the body of one announcement, named by annId within company cpyId, for the session's
 * account. The constructor reads the account id and login parameters from UserSession.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 下载公告内容请求
 * 
 * 
 */
public class DownloadAnnContentRequest extends WiMessage {

	private long UAId;// 默认就是自己的UAID
	private int annId;// 需要获取内容的公告ID
	private int cpyId; // 企业ID
	private LoginParam lgParam;

	/**
	 * The arguments are annId then cpyId, the reverse of ApprovalAnnounceRequest; both are int, so
	 * a swapped call still compiles.
	 */
	public DownloadAnnContentRequest(int annId, int cpyId) {
		super(1075);
		this.annId = annId;
		this.cpyId = cpyId;
		this.UAId = UserSession.getUAId();
		this.lgParam = UserSession.getLoginParam();
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public int getAnnId() {
		return annId;
	}

	public void setAnnId(int annId) {
		this.annId = annId;
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DownloadAnnContentRequest [UAId=" + UAId + ", annId=" + annId + ", cpyId=" + cpyId + ", lgParam=" + lgParam + "]";
	}
}
