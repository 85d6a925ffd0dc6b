/*
 * Getter-only holder for one error entry: type, code, level and description. Nothing in the class
 * assigns its private fields, so they stay null, and errorLevel stays 0, unless set from outside;
 * toString prints all five fields.
 */
package com.melmetec.tchat.error;

/**
 * One local error description from errorDescription.xml.
 */
public class LocalError {
	private String msgType;
	private String errorType;
	private String errorCode;
	private int errorLevel;
	private String errorDescription;

	public String getMsgType() {
		return msgType;
	}

	public String getErrorType() {
		return errorType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public int getErrorLevel() {
		return errorLevel;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	@Override
	public String toString() {
		return "LocalError [msgType=" + msgType + ", errorType=" + errorType + ", errorCode=" + errorCode
				+ ", errorLevel=" + errorLevel + ", errorDescription=" + errorDescription + "]";
	}
}
