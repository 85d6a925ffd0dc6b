/*
 * Asks to unbind one or more devices, given as a list of IMEI strings, from the current device
 * account. The account id and login parameters come from UserSession when the request is built.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

/**
 * 解除设备
 * 
 * 
 */
public class DelTerminalRequest extends WiMessage {
	private long UAId;// 设备账户帐号
	private ArrayList<String> IMEIList;// 需要被解除设备的列表
	private LoginParam lgParam;

	public DelTerminalRequest(ArrayList<String> IMEIList) {
		super(1072);
		// The list is stored by reference, so entries the caller adds or removes later change what
		// this request holds; an empty list or duplicate IMEIs are accepted without any check.
		this.IMEIList = IMEIList;
		this.UAId = UserSession.getUAId();
		this.lgParam = UserSession.getLoginParam();
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public ArrayList<String> getIMEIList() {
		return IMEIList;
	}

	public void setIMEIList(ArrayList<String> iMEIList) {
		IMEIList = iMEIList;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DelTerminalRequest [UAId=" + UAId + ", IMEIList=" + IMEIList + ", lgParam=" + lgParam + "]";
	}

}
