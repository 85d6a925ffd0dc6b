/*
 * Base unchecked exception that wraps a cause, with public module, action and detail fields that
 * subclasses fill in.
 */
package com.melmetec.tchat.exception;

public class WiBasicException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public String module; // 模块
	public String action; // 动作
	public String detail; // 详细信息

	public WiBasicException(Exception cause) {
		super(cause);
	}
}
