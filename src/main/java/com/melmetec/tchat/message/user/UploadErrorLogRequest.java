/*
 * Carries a platform string and a LogFileInfo describing one log file, along with the session's
 * UAId and lgParam read from UserSession at construction; the constructor passes 1080 to
 * WiMessage. LogFileInfo is a plain holder for url, urlAuth, fSize and fName, and its toString is
 * what appears inside the request's own toString.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class UploadErrorLogRequest extends WiMessage{
	private long UAId = UserSession.getUAId();
	private String platform;//客户端操作平台
	private LogFileInfo logFileInfo;
	private LoginParam lgParam = UserSession.getLoginParam();
	
	public UploadErrorLogRequest(String platform,LogFileInfo logFileInfo){
		super(1080);
		this.platform = platform;
		// The LogFileInfo reference is kept as given, so setters called on that object afterwards
		// change what this request carries.
		this.logFileInfo = logFileInfo;
	}
	
	public long getUAId() {
		return UAId;
	}
	public void setUAId(long uAId) {
		UAId = uAId;
	}
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public LogFileInfo getLogFileInfo() {
		return logFileInfo;
	}
	public void setLogFileInfo(LogFileInfo logFileInfo) {
		this.logFileInfo = logFileInfo;
	}
	public LoginParam getLgParam() {
		return lgParam;
	}
	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "UploadErrorLogRequest [UAId=" + UAId + ", platform="
				+ platform + ", logFileInfo=" + logFileInfo + ", lgParam="
				+ lgParam + "]";
	}

	public static class LogFileInfo{
		private String url;
		private String urlAuth;
		/**
		 * Held as an int, so the largest size it can carry is 2147483647.
		 */
		private int fSize;//文件大小
		private String fName;//文件名称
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
		public int getfSize() {
			return fSize;
		}
		public void setfSize(int fSize) {
			this.fSize = fSize;
		}
		public String getfName() {
			return fName;
		}
		public void setfName(String fName) {
			this.fName = fName;
		}

		@Override
		public String toString() {
			return "LogFileInfo [url=" + url + ", urlAuth=" + urlAuth
					+ ", fSize=" + fSize + ", fName=" + fName + "]";
		}
		
		
	}
}
