/*
 * Holds one home grid entry with its type, url, target, icon and title; only type has a setter,
 * and the other fields are read-only through getters.
 */
package com.melmetec.tchat.http.bean;

/**
 * A service entry of the home grid (from the services request).
 */
public class IndexGridViewItemBean {
	private int type;
	private String url;
	private String target;
	private String icon;
	private String title;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public String getTarget() {
		return target;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
