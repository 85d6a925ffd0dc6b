/*
 * Asks to delete a profile icon for an account within a company. Unlike most requests here, the
 * account id comes from the caller rather than from UserSession; only the login parameters are
 * read from the session.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

/**
 * 删除个人头像请求
 * 
 */
public class DelUserIconRequest extends WiMessage {

	private long UAId; // 自己的UAID
	private LoginParam lgParam;
	private int cpyId;
	private ArrayList<UploadUserIconRequest.IconListInfo> iconList; // 删除的头像ID

	public DelUserIconRequest(int cpyId, long uaId) {
		super(1283);
		this.UAId = uaId;
		this.lgParam =  UserSession.getLoginParam();
		this.cpyId = cpyId;
		// iconList starts as null and is filled only through setIconList; until then toString
		// prints "null" for it.
		this.iconList = null;
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public ArrayList<UploadUserIconRequest.IconListInfo> getIconList() {
		return iconList;
	}

	public void setIconList(ArrayList<UploadUserIconRequest.IconListInfo> iconList) {
		this.iconList = iconList;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DelUserIconRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", iconList=" + iconList + ", lgParam=" + lgParam + "]";
	}

}
