/*
 * Result of logging in with another account, holding the same UAId, token, key list, login
 * parameters and last OS info that LoginResult carries.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LastOSInfo;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.message.bean.SimpleKeyInfo;

import java.util.ArrayList;

/**
 * 登陆另外的账号的结果
 *
 */
public class LoginOtherResult extends WiMessage {

	/**
	 * This class declares no handleMessage or caching of its own, so unlike LoginResult nothing
	 * here puts these values into MemoryCache or the stored login state. The fields stay null or
	 * zero until the setters fill them.
	 */
	public LoginOtherResult() {
		super(5125);
	}

	private long UAId;// 用户身份AppId
	private Token token;// Token 信息
	private ArrayList<SimpleKeyInfo> keyList;
	private LoginParam lgParam;// 登录参数结构体
	private LastOSInfo lastOSInfo;// 上次登录的手机系统信息

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	public ArrayList<SimpleKeyInfo> getKeyList() {
		return keyList;
	}

	public void setKeyList(ArrayList<SimpleKeyInfo> keyList) {
		this.keyList = keyList;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	public LastOSInfo getLastOSInfo() {
		return lastOSInfo;
	}

	public void setLastOSInfo(LastOSInfo lastOSInfo) {
		this.lastOSInfo = lastOSInfo;
	}

	@Override
	public String toString() {
		return "LoginOtherResult [UAId=" + UAId + ", token=" + token
				+ ", keyList=" + keyList + ", lgParam=" + lgParam
				+ ", lastOSInfo=" + lastOSInfo + "]";
	}

}
