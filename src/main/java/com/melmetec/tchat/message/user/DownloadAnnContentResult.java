/*
 * Holds the announcement text returned for a content request; annContent stays null until set, and
 * toString prints the whole text.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

/**
 * 下载公告内容响应
 * 
 */
public class DownloadAnnContentResult extends WiMessage {
	private String annContent;// 公告内容

	public DownloadAnnContentResult() {
		super(5171);
	}

	public String getAnnContent() {
		return annContent;
	}

	public void setAnnContent(String annContent) {
		this.annContent = annContent;
	}

	@Override
	public String toString() {
		return "DownloadAnnContentResult [annContent=" + annContent + "]";
	}

}
