/*
 * Asks for the profile icon of a given account, carrying the icon id plus the session's own
 * account id and login parameters.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 下载个人头像请求
 * 
 */
public class DownLoadUserIconRequest extends WiMessage {

	private long UAId; // 自己的UAID
	private int iconId;
	private LoginParam lgParam;
	/**
	 * localUAID holds the account whose icon is wanted, while UAId keeps the session account,
	 * since no setter touches it; getUAId and setUAId work on localUAID, but toString prints UAId,
	 * so log lines show the requester rather than the target.
	 */
	private long localUAID;

	public DownLoadUserIconRequest(long UAId, int iconId) {
		super(1282);
		this.iconId = iconId;
		this.UAId = UserSession.getUAId();
		this.lgParam = UserSession.getLoginParam();
		this.localUAID = UAId;
	}

	// 返回构造时传入的UAID, 而非当前登录账号
	public long getUAId() {
		return localUAID;
	}

	public void setUAId(long uAId) {
		localUAID = uAId;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DownLoadUserIconRequest [UAId=" + UAId + ", iconId=" + iconId + ", lgParam=" + lgParam + "]";
	}

}
