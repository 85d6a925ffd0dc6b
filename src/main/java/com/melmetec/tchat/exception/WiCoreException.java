/*
 * Core-layer exception wrapping a cause; detail copies the cause's message, so the cause must not
 * be null.
 */
package com.melmetec.tchat.exception;

public class WiCoreException extends WiBasicException {
	private static final long serialVersionUID = 1L;

	public WiCoreException(Exception cause, String module, String action) {
		super(cause);
		detail = cause.getMessage();
		this.module = module;
		this.action = action;
	}

}
