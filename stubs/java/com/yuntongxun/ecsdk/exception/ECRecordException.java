package com.yuntongxun.ecsdk.exception;

// Stand-in for the yuntongxun ECSDK error raised when voice recording cannot start.
public class ECRecordException extends Exception {
	public ECRecordException(String message) {
		super(message);
	}
}
