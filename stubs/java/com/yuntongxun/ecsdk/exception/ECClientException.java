package com.yuntongxun.ecsdk.exception;

// Stand-in for the yuntongxun ECSDK error raised when the account parameters are not usable.
public class ECClientException extends Exception {
	public ECClientException(String message) {
		super(message);
	}
}
