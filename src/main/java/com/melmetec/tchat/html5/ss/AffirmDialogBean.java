/*
 * Getter-only bean for the back-button dialog texts and target page. No method here assigns the
 * fields, so each getter returns null unless they are filled from outside.
 */
package com.melmetec.tchat.html5.ss;

/**
 * What a web page asks the back button to confirm: dialog texts and the page to go to.
 */
public class AffirmDialogBean {
	private String title;
	private String content;
	private String sureText;
	private String cancelText;
	private String tagUrl;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getSureText() {
		return sureText;
	}

	public String getCancelText() {
		return cancelText;
	}

	public String getTagUrl() {
		return tagUrl;
	}
}
