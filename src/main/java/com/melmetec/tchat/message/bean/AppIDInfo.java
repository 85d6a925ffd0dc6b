/*
 * Wraps a single integer app id, with a getter, a setter and toString.
 */
package com.melmetec.tchat.message.bean;

/**
 * app id 信息
 */
public class AppIDInfo {

	private int appID;

	public void setAppID(int appID) {
		this.appID = appID;
	}

	public int getAppID() {
		return appID;
	}

	@Override
	public String toString() {
		return "AppIDInfo [appID=" + appID + "]";
	}
}
