/*
 * Response to an icon download that carries a list of UploadUserIconRequest.IconListInfo entries;
 * the list stays null until setIconList is called.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 * 下载个人头像响应
 * 
 */
public class DownLoadUserIconResult extends WiMessage {

 	/**
 	 * Uses the same item type as the iconList in DelUserIconRequest.
 	 */
 	private ArrayList<UploadUserIconRequest.IconListInfo> iconList;

	public DownLoadUserIconResult() {
		super(5378);
	}

	public ArrayList<UploadUserIconRequest.IconListInfo> getIconList() {
		return iconList;
	}

	public void setIconList(ArrayList<UploadUserIconRequest.IconListInfo> iconList) {
		this.iconList = iconList;
	}

	@Override
	public String toString() {
		return "DownLoadUserIconResult [iconList=" + iconList + "]";
	}

}
