/*
 * Database-layer exception whose constructor records the cause's message as detail, along with
 * module and action.
 */
package com.melmetec.tchat.exception;

public class WiDBException extends WiBasicException {
	private static final long serialVersionUID = 1L;

	public WiDBException(Exception cause, String module, String action) {
		super(cause);
		detail = cause.getMessage();
		this.module = module;
		this.action = action;
	}

}
