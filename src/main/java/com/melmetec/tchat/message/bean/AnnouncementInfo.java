/*
 * Holds one announcement's id, title and content. They are filled either by the three-argument
 * constructor or by the no-argument constructor and setters.
 */
package com.melmetec.tchat.message.bean;

public class AnnouncementInfo {

	private int annRId;// 公告ID

	private String title;// 公告名称

	private String content;// 公告名称内容

	public AnnouncementInfo() {
		super();
	}

	public AnnouncementInfo(int annRId, String title, String content) {
		super();
		this.annRId = annRId;
		this.title = title;
		this.content = content;
	}

	/**
	 * The id accessors are spelled getannRId and setannRId, with a lowercase a, so callers must
	 * use that exact spelling.
	 */
	public int getannRId() {
		return annRId;
	}

	public void setannRId(int annRId) {
		this.annRId = annRId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	/**
	 * This sets content.
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
