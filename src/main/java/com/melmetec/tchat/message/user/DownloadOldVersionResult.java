/*
 * Server response listing version entries. Each UpInfo pairs a version string with a VersionInfo
 * holding a url, urlAuth, upgrade type and mode codes, and a description. The classes only hold
 * data; handleMessage is not overridden, so WiMessage's handling applies.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 * @ClassName: DownloadOldVersionResult
 * @Description: 服务器响应低版本信息
 *
 */
public class DownloadOldVersionResult extends WiMessage {

	/**
	 * Null until setUpList is called.
	 */
	private ArrayList<UpInfo> upList;

	public DownloadOldVersionResult() {
		super(4611);
	}

	public ArrayList<UpInfo> getUpList() {
		return upList;
	}

	public void setUpList(ArrayList<UpInfo> upList) {
		this.upList = upList;
	}

	@Override
	public String toString() {
		return "DownloadOldVersionResult [upList=" + upList + "]";
	}

	/**
	 * Static nested class, so it can be created without an outer DownloadOldVersionResult
	 * instance.
	 */
	public static class UpInfo {
		private String version;
		private VersionInfo upInfo;

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public VersionInfo getUpInfo() {
			return upInfo;
		}

		public void setUpInfo(VersionInfo upInfo) {
			this.upInfo = upInfo;
		}

		@Override
		public String toString() {
			return "UpInfo [version=" + version + ", upInfo=" + upInfo + "]";
		}
	}

	/**
	 * Plain holder of upgrade details; its fields stay null or 0 until set.
	 */
	public static class VersionInfo {
		private String url;
		private String urlAuth;
		/**
		 * Stored as a raw int; this class gives its values no meaning of its own.
		 */
		private int upType;// 升级类型
		private int upMode;// 升级方式
		private String upDescribe;// 升级说明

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
			return "VersionInfo [url=" + url + ", urlAuth=" + urlAuth
					+ ", upType=" + upType + ", upMode=" + upMode
					+ ", upDescribe=" + upDescribe + "]";
		}
	}
}
