/*
 * Type 5172 reply to collecting a file, carrying the fileId as an int that stays 0 until set.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

/**
 * 收藏文件应答消息
 */
public class CollectFileResult extends WiMessage {
	private int fileId;

	public CollectFileResult() {
		super(5172);
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	@Override
	public String toString() {
		return "CollectFileResult [fileId=" + fileId + "]";
	}
}
