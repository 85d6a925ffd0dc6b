/*
 * Asks for the newest version information for an app, sending the app id, the local version string
 * and a platform name.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

/**
 * 检查最新版本信息请求.
 * 
 */
public class CheckVersionRequest extends WiMessage {
	private String appId;
	private String platform;
	private String lVersion;

	public CheckVersionRequest(String appId, String lVersion) {
		super(513);
		this.appId = appId;
		// Platform is fixed to "Android" by the constructor rather than taken from the caller;
		// setPlatform can change it afterwards.
		this.platform = "Android";
		this.lVersion = lVersion;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getlVersion() {
		return lVersion;
	}

	public void setlVersion(String lVersion) {
		this.lVersion = lVersion;
	}

	@Override
	public String toString() {
		return "CheckVersionRequest [appId=" + appId + ", platform=" + platform + ", lVersion=" + lVersion + "]";
	}

}
