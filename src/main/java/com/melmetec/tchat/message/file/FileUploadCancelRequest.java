/*
 * Message 134 names the upload to cancel in fileURL, spelled differently from the fileUrl of the
 * other file messages.
 */
package com.melmetec.tchat.message.file;

import com.melmetec.tchat.message.WiMessage;

/**
 * 请求取消上传文件
 */
public class FileUploadCancelRequest extends WiMessage {

	/**
	 * 文件URL
	 */
	public String fileURL;
	
	public FileUploadCancelRequest() {
		super(134);
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
}
