/*
 * Message 135 names the download to cancel in fileUrl, which stays null until it is set.
 */
package com.melmetec.tchat.message.file;

import com.melmetec.tchat.message.WiMessage;

/**
 * 请求取消下载文件
 */
public class FileDownloadCancelRequest extends WiMessage {

	public String fileUrl;
	
	public FileDownloadCancelRequest() {
		super(135);
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

}
