/*
 * Plain holder for one log entry: tag, error code, class, method and message text, set through the
 * five-argument constructor or the setters.
 */
package com.melmetec.tchat.log;

/**
 * 日志信息类
 *
 */
@SuppressWarnings("all")
public class LogInfo {
	private String errorNumber;// 错误码
	private String className;
	private String methodName;
	private String msgInfo;
	private String tag;
	
	public LogInfo() {
	}
	
	/**
	 * Argument order is tag, error code, class, method, message; each is stored as given,
	 * including null.
	 */
	public LogInfo(String tagName, String errorNumber, String className, String methodName, String msgInfo) {
		this.tag = tagName;
		this.errorNumber = errorNumber;
		this.className = className;
		this.methodName = methodName;
		this.msgInfo = msgInfo;

	}

	public String getErrorNumber() {
		return errorNumber;
	}

	public void setErrorNumber(String errorNumber) {
		this.errorNumber = errorNumber;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		// Leaves the tag out of the text, so two entries differing only in tag print the same.
		return "LogInfor [errorNumber=" + errorNumber + ", className="
				+ className + ", methodName=" + methodName + ", msgInfo="
				+ msgInfo + "]";
	}

}
