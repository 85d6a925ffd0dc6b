/*
 * Read-only holder of one home news item: title, text, picture id and read count, with getters and
 * no setters.
 */
package com.melmetec.tchat.http.bean;

/**
 * A news item of the home page.
 */
public class IndexNewBean {
	private String title;
	private String context;
	/** A drawable id. */
	private int imgSrc;
	private String readCount;

	public String getTitle() {
		return title;
	}

	public String getContext() {
		return context;
	}

	public int getImgSrc() {
		return imgSrc;
	}

	public String getReadCount() {
		return readCount;
	}
}
