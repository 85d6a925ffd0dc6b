/*
 * Holds the collected files returned for a company as CollectFileRequest.FileInfo entries, so each
 * item has the same fields as a file sent when collecting. The list is null until setFileList
 * runs.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 * 下载收藏文件列表响应
 * 
 */
public class DownloadCollectFileListResult extends WiMessage {

	private ArrayList<CollectFileRequest.FileInfo> fileList; // 收藏文件列表

	public DownloadCollectFileListResult() {
		super(5173);
	}

	public ArrayList<CollectFileRequest.FileInfo> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<CollectFileRequest.FileInfo> fileList) {
		this.fileList = fileList;
	}

	@Override
	public String toString() {
		return "DownloadCollectFileListResult [fileList=" + fileList + "]";
	}
}
