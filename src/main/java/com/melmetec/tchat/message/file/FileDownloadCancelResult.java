/*
 * Message 4231 reports a cancelled download, identified by fileUrl, which stays null until it is
 * set.
 */
package com.melmetec.tchat.message.file;

import com.melmetec.tchat.message.WiMessage;

/**
 * 请求取消下载文件结果
 */
public class FileDownloadCancelResult extends WiMessage {

	public String fileUrl;
	
	public FileDownloadCancelResult() {
		super(4231);
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

}
