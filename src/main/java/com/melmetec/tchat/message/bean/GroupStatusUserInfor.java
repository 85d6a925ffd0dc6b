/*
 * Holds one user shown in a group read receipt: a long UA id, a display name, an icon id and a
 * pinyin string, all mutable through setters.
 */
package com.melmetec.tchat.message.bean;

/***
 * 群聊回执的用户信息
 *
 */
public class GroupStatusUserInfor{
	private long UAId;
	private String userName;
	private int iconId;
	private String pinyin;
	
	public GroupStatusUserInfor(){}
	
	public GroupStatusUserInfor(long userUAId, String userName, int iconId, String pinyin){
		this.UAId = userUAId;
		this.userName = userName;
		this.iconId = iconId;
		this.pinyin = pinyin;
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	
	public String getPinyin() {
		return pinyin;
	}

	/**
	 * The setter is spelled setPinyinn, so code or tools that look for setPinyin will not find it.
	 */
	public void setPinyinn(String pinyin) {
		this.pinyin = pinyin;
	}

	@Override
	public String toString() {
		return "GroupStatusUserInfor [UAId=" + UAId + ", userName=" + userName + ", iconId=" + iconId + ", pinyin="
				+ pinyin + "]";
	}

}
