/*
 * Bean sent back to a JS caller. content is an untyped Object whose shape depends on the call, and
 * rcode defaults to 0.
 */
package com.melmetec.tchat.message.html5;

/**
 * Reply to a JS call: a result code or the content.
 */
public class HtmlJsData {
	private int rcode;
	private Object content;

	public int getRcode() {
		return rcode;
	}

	public void setRcode(int rcode) {
		this.rcode = rcode;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
