/*
 * Reports the outcome of an attachment upload as a type 4229 message, carrying a transactionId, a
 * result code, a fileId and a filePath. All four start at null or 0 and are filled only through
 * the setters before the message is read.
 */
package com.melmetec.tchat.message.file;

import com.melmetec.tchat.message.WiMessage;

/**
 * 附件上传结果
 */
public class FileUploadResult extends WiMessage {
	private String transactionId;
	private int result;
	private String fileId;
	private String filePath;

	public FileUploadResult() {
		super(4229);
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String toString() {
		return "FileUploadResult [transactionId=" + transactionId + ", result=" + result + ", fileId=" + fileId + ", filePath=" + filePath + "]";
	}
}
