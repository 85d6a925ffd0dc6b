/*
 * Acts as a thread's uncaught-exception handler, turning an escaped throwable into a stack trace
 * plus root-cause message and routing it by type. Core, database and logic exceptions are passed
 * to the registered listener and then logged under their matching type tag, while other throwables
 * are only logged. The listener must be set through setListener before any of those three kinds
 * arrives, because those branches call it directly.
 */
package com.melmetec.tchat.exception;

import com.melmetec.tchat.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {

	public static GlobalExceptionHandler instance;

	public static final String TYPE_LOGIC = "TYPE_EXCEPTION_LOGIC";
	public static final String TYPE_CORE = "TYPE_EXCEPTION_CORE";
	public static final String TYPE_UTIL = "TYPE_EXCEPTION_UTIL";
	public static final String TYPE_DB = "TYPE_EXCEPTION_DB";
	public static final String TYPE_EXCEPTION = "TYPE_EXCEPTION";

	private ExceptionListener listener;
	/**
	 * The stack trace is printed into this shared writer and read back from the buffer as a
	 * string.
	 */
	private StringWriter buffer = new StringWriter();
	private PrintWriter writer = new PrintWriter(buffer);

	public static GlobalExceptionHandler getInstance() {
		if (instance == null) {
			instance = new GlobalExceptionHandler();
		}
		return instance;
	}

	public ExceptionListener getListener() {
		return listener;
	}

	public void setListener(ExceptionListener listener) {
		this.listener = listener;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		e.printStackTrace(writer);
		String trace = buffer.toString();
		// 取最底层的异常信息
		Throwable mex = e;
		while (mex.getCause() != null)
			mex = mex.getCause();
		String msg = "";
		if (mex.getMessage() == null) {
			msg = "";
		} else {
			msg = mex.getMessage();
		}

		if (e instanceof WiCoreException) {
			listener.onCoreException((WiCoreException) e);
			Logger.log(GlobalExceptionHandler.TYPE_CORE, trace + msg);
		} else if (e instanceof WiDBException) {
			listener.onDbException((WiDBException) e);
			Logger.log(GlobalExceptionHandler.TYPE_DB, trace + msg);
		} else if (e instanceof WiLogicException) {
			listener.onLogicException((WiLogicException) e);
			Logger.log(GlobalExceptionHandler.TYPE_LOGIC, trace + msg);
		}else if(e instanceof WiUtilException){
		    if(listener != null){
		        Logger.log(GlobalExceptionHandler.TYPE_LOGIC, trace + msg);
		    }
		} else {
			Logger.log(GlobalExceptionHandler.TYPE_EXCEPTION, trace + msg);
		}
	}
}
