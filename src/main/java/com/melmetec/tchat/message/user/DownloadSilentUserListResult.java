/*
 * Server response holding a list of user ids; it only stores data and keeps WiMessage's
 * handleMessage.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 * 
 * @ClassName: DownloadSilentUserListResult 
 * @Description: 服务器向客户端下发静默列表
 *
 */
public class DownloadSilentUserListResult extends WiMessage {
	/**
	 * Null until setUAIdList is called.
	 */
	private ArrayList<Long> UAIdList;

	public DownloadSilentUserListResult() {
		super(5170);
	}

	public ArrayList<Long> getUAIdList() {
		return UAIdList;
	}

	public void setUAIdList(ArrayList<Long> uAIdList) {
		UAIdList = uAIdList;
	}

	@Override
	public String toString() {
		return "DownloadSilentUserListResult [UAIdList=" + UAIdList + "]";
	}

}
