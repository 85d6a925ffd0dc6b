/*
 * Message 132 describes a download: fileUrl is the source, filePath is the local destination, and
 * filePolicy is the FilePolicy to apply. Each stays null until its setter is called, and toString
 * is written to cope with a missing policy.
 */
package com.melmetec.tchat.message.file;

import com.melmetec.mstplib.FilePolicy;
import com.melmetec.tchat.message.WiMessage;

/**
 * 文件下载请求信令
 */
public class FileDownloadRequest extends WiMessage {
	
	public static final int IMG_SRC=0;             //0----原图
    public static final int IMG_THUMBNAIL=1;       //1----缩略图
	
	/**
	 * 文件 url
	 */
	private String fileUrl;
		
	/**
	 * 文件存储本地路径
	 */
	private String filePath;
	
	/**
	 * 策略
	 */
	private FilePolicy filePolicy;
	
	public FileDownloadRequest() {
		super(132);
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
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
		String imgPolicy = "";
		boolean encrypt = false;
		// With no policy set, the text shows an empty image policy and false for encryption
		// instead of calling methods on null.
		if(filePolicy != null){
			imgPolicy = filePolicy.getImagePolicy();
			encrypt = filePolicy.isEncrypt();
		}
		return "FileDownloadRequest [fileUrl=" + fileUrl + ", filePath="
				+ filePath + ", filePolicy->imgPolicy = " + imgPolicy
				+ ", filePolicy->bEncry = "
				+ encrypt + "]";
	}

}
