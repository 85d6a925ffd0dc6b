/*
 * Plain bean for a local file: url, created time, name, size and an int type, each with a getter
 * and setter.
 */
package com.melmetec.tchat.message.bean;

/**
 * 本地文件Bean
 */
public class MyLocalFileInfo {
	private String url;
	private long cTime;
	private String fName;
	private long fSize;
	private int fType;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Accessor names keep the field's lower-case first letter, as in getcTime, because they follow
	 * the field names exactly.
	 */
	public long getcTime() {
		return cTime;
	}

	public void setcTime(long cTime) {
		this.cTime = cTime;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public long getfSize() {
		return fSize;
	}

	public void setfSize(long fSize) {
		this.fSize = fSize;
	}

	public int getfType() {
		return fType;
	}

	public void setfType(int fType) {
		this.fType = fType;
	}
}
