/*
 * Carries appId and version with an UpInfo describing an install package: where to fetch it (url,
 * urlAuth), its upType, its upMode and an upDescribe text. Unlike most requests here it reads
 * nothing from UserSession, so every value comes from the caller. The constructor passes 514 to
 * WiMessage.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

public class UploadVersionRequest extends WiMessage{
	private String appId;// 应用名称
	private String version;//当前客户端版本号
	private UpInfo upInfo;
	
	public UploadVersionRequest(String appId,String version,UpInfo upInfo){
		super(514);
		this.appId = appId;
		this.version = version;
		// upInfo is kept by reference, so later changes made through its setters appear in this
		// request.
		this.upInfo = upInfo;
	}
	
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public UpInfo getUpInfo() {
		return upInfo;
	}

	public void setUpInfo(UpInfo upInfo) {
		this.upInfo = upInfo;
	}

	@Override
	public String toString() {
		return "UploadVersionRequest [appId=" + appId + ", version=" + version
				+ ", upInfo=" + upInfo + "]";
	}

	public static class UpInfo{
		private String url;
		private String urlAuth;
		/**
		 * upType and upMode are bare ints with no constants defined in this class, so any int is
		 * accepted.
		 */
		private int upType;//安装包类型
		private int upMode;//升级模式
		private String upDescribe;//版本升级描述信息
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
		public int getUpType() {
			return upType;
		}
		public void setUpType(int upType) {
			this.upType = upType;
		}
		public int getUpMode() {
			return upMode;
		}
		public void setUpMode(int upMode) {
			this.upMode = upMode;
		}
		public String getUpDescribe() {
			return upDescribe;
		}
		public void setUpDescribe(String upDescribe) {
			this.upDescribe = upDescribe;
		}
		@Override
		public String toString() {
			return "UpInfo [url=" + url + ", urlAuth=" + urlAuth + ", upType="
					+ upType + ", upMode=" + upMode + ", upDescribe="
					+ upDescribe + "]";
		}
		
		
	}
	
}
