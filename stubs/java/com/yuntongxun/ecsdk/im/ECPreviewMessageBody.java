package com.yuntongxun.ecsdk.im;

// Stand-in for the yuntongxun ECSDK link preview message body.
public class ECPreviewMessageBody {
	private String title, url, remoteUrl, descContent;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getDescContent() {
		return descContent;
	}
}
