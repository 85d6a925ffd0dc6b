/*
 * Type 8322 message reporting attachment download progress as one int. The value is 0 until
 * setProgress runs, and no range is enforced.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * 附件下载进度消息
 */
public class ReceiveDownloadProgress extends WiMessage {
	private int progress;

	public ReceiveDownloadProgress() {
		super(8322);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public String toString() {
		return "ReceiveDownloadProgress [progress=" + progress + "]";
	}
}
