/*
 * Holds one list item's data: a code, level, timestamp, title, summary, count and selection flag,
 * each read and written through plain accessors.
 */
package com.melmetec.tchat.view;

public class ItemData {

	private int code;
	private String title, summary;
	private int count, level;
	private long timestamp;
	/**
	 * Defaults to false, which the six-argument constructor keeps; only the seven-argument
	 * constructor sets it.
	 */
	private boolean selected = false;

	/**
	 * Mind the argument order: the numeric code, level and timestamp come before the title and
	 * summary, and the count comes last.
	 */
	public ItemData(int code, int level, long timestamp, String title,
			String summary, int count) {
		this.code = code;
		this.title = title;
		this.timestamp = timestamp;
		this.level = level;
		this.summary = summary;
		this.count = count;
	}

	public ItemData(int code, int level, long timestamp, String title,
			String summary, int count, boolean selected) {
		this.code = code;
		this.title = title;
		this.timestamp = timestamp;
		this.level = level;
		this.summary = summary;
		this.count = count;
		this.selected = selected;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
