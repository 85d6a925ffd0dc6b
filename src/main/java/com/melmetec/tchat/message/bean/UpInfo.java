/*
 * Holds version-upgrade data: a version string, a download path, an auth code for that path,
 * description text and an upMode int.
 */
package com.melmetec.tchat.message.bean;

/**
 * 版本升级信息
 */
public class UpInfo {

	
	
	/**
	 * 版本号
	 */
	private String sVersion;
	/**
	 * 版本升级路径
	 */
	private String url;
	/**
	 * 授权码
	 */
	private String urlAuth;
	/**
	 * 版本信息
	 */
	private String upDescribe;
	/**
	 * 是否是强制安装
	 */
	private int upMode = 1;

	
	public String getsVersion() {
		return sVersion;
	}

	public void setsVersion(String sVersion) {
		this.sVersion = sVersion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlAuth() {
		return urlAuth;
	}

	public void setUrlAuth(String urlAuth) {
		this.urlAuth = urlAuth;
	}

	public String getUpDescribe() {
		return upDescribe;
	}

	public void setUpDescribe(String upDescribe) {
		this.upDescribe = upDescribe;
	}

	/**
	 * Returns 1 unless setUpMode has been called with another value, because the field starts at
	 * 1.
	 */
	public int getUpMode() {
		return upMode;
	}

	public void setUpMode(int upMode) {
		this.upMode = upMode;
	}

	@Override
	public String toString() {
		return "UpInfo [sVersion=" + sVersion + ", url=" + url + ", urlAuth=" + urlAuth + ", upDescribe=" + upDescribe + ", upMode=" + upMode + "]";
	}
	
}
