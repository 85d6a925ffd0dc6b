/*
 * Message 4230 reports a cancelled upload, identified by fileUrl, which stays null until it is
 * set.
 */
package com.melmetec.tchat.message.file;

import com.melmetec.tchat.message.WiMessage;

/**
 * 请求取消上传文件结果
 */
public class FileUploadCancelResult extends WiMessage {

	public String fileUrl;
	
	public FileUploadCancelResult() {
		super(4230);
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	
}
