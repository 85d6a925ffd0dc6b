package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK result of an SDK request; 200 means success.
public class ECError {
	public int errorCode;
	public String errorMsg;

	public ECError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
}
