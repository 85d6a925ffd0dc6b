/*
 * Message 133 describes an upload by local filePath and FilePolicy; unlike the download request,
 * it carries no file URL.
 */
package com.melmetec.tchat.message.file;

import com.melmetec.mstplib.FilePolicy;
import com.melmetec.tchat.message.WiMessage;

/**
 * 文件上传请求信令
 */
public class FileUploadRequest extends WiMessage {

	/**
	 * 文件存储本地路径
	 */
	private String filePath;
	
	/**
	 * 策略
	 */
	private FilePolicy filePolicy;
	
	public FileUploadRequest() {
		super(133);
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public FilePolicy getFilePolicy() {
		return filePolicy;
	}

	public void setFilePolicy(FilePolicy filePolicy) {
		this.filePolicy = filePolicy;
	}

	@Override
	public String toString() {
		// The log text is labelled AttachmentUploadRequest, not with this class name, so logs must
		// be searched by that label.
		return "AttachmentUploadRequest [filePath=" + filePath
				+ ", filePolicy=" + filePolicy + "]";
	}

}
