/*
 * Describes an attachment to download: its URL with a separate authorization value, size, name,
 * type code, form text and the id of the user who sent it. Every value is a plain field set one at
 * a time, and toString prints all seven, including urlAuth.
 */
package com.melmetec.tchat.message.bean;

/**
 * 附件信息
 */
public class AttMentFileInfor {
	private String url; // 附件的下载链接
	private String urlAuth; // 附件的下载鉴权
	/**
	 * The size is an int here, whereas Accessory keeps its size as a string.
	 */
	private int fSize; // 附件的大小
	private String fName; // 附件的名字
	private int fType; // 附件的类型
	private String fForm; // 附件的形式
	
	//发送附件时对应的userId
	private int fromUAId;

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

	public int getfType() {
		return fType;
	}

	public void setfType(int fType) {
		this.fType = fType;
	}

	public String getfForm() {
		return fForm;
	}

	public void setfForm(String fForm) {
		this.fForm = fForm;
	}

	
	public int getFromUAId() {
		return fromUAId;
	}

	public void setFromUAId(int fromUAId) {
		this.fromUAId = fromUAId;
	}

	@Override
	public String toString() {
		return "AttMentFileInfor [url=" + url + ", urlAuth=" + urlAuth + ", fSize=" + fSize + ", fName=" + fName + ", fType=" + fType + ", fForm=" + fForm + ", fromUAId="
				+ fromUAId + "]";
	}

}
