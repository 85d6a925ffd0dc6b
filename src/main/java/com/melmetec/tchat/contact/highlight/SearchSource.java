/*
 * Base for searchable text: holds the text and an arbitrary tag, while subclasses define how
 * length is counted.
 */
package com.melmetec.tchat.contact.highlight;

public abstract class SearchSource {
	public String text;
	private Object tag;

	public SearchSource(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	abstract public int getLength();

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}
}
