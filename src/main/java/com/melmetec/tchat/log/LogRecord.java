/*
 * Immutable holder for the four parts of one log entry. LogFileManager joins module and subTag
 * into the logcat tag, and message and detail into the text, each pair with an underscore.
 */
package com.melmetec.tchat.log;

/**
 * One log entry: module, sub tag, message and detail.
 */
public class LogRecord {
	private String module;
	private String subTag;
	private String message;
	private String detail;

	public LogRecord(String module, String subTag, String message, String detail) {
		this.module = module;
		this.subTag = subTag;
		this.message = message;
		this.detail = detail;
	}

	public String getModule() {
		return module;
	}

	public String getSubTag() {
		return subTag;
	}

	public String getMessage() {
		return message;
	}

	public String getDetail() {
		return detail;
	}
}
