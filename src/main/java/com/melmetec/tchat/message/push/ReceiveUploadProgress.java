/*
 * Type 8323 message reporting upload progress, pairing a progress int with the filePath it belongs
 * to; the download progress message has no path. Neither value is checked here.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * 附件上传进度消息
 */
public class ReceiveUploadProgress extends WiMessage {
	private int progress;
	private String filePath;

	public ReceiveUploadProgress() {
		super(8323);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String toString() {
		return "ReceiveUploadProgress [progress=" + progress + ", filePath=" + filePath + "]";
	}
}
