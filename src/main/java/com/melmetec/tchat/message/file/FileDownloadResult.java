/*
 * Holds the result and progress of an attachment download as a type 4228 message. Both are plain
 * ints set by the caller, and nothing here checks their range or gives them meaning.
 */
package com.melmetec.tchat.message.file;

import com.melmetec.tchat.message.WiMessage;

/**
 * 附件下载结果
 */
public class FileDownloadResult extends WiMessage {
	private int downloadResult;
	private int downloadProgress;

	public FileDownloadResult() {
		super(4228);
	}

	public int getDownloadResult() {
		return downloadResult;
	}

	public void setDownloadResult(int downloadResult) {
		this.downloadResult = downloadResult;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	@Override
	public String toString() {
		return "FileDownloadResult [downloadResult=" + downloadResult + ", downloadProgress=" + downloadProgress + "]";
	}
}
