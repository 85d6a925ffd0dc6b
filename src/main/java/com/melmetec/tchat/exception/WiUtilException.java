/*
 * Exception for utility-package failures, storing module, action and the cause's message; the
 * global handler logs it but never passes it to the listener.
 */
package com.melmetec.tchat.exception;

/**
 * @Title: WiUtilException.java com.melmetec.tchat.exception.WiUtilException
 * @Description: util包异常的处理
 * 
 */
public class WiUtilException extends WiBasicException {
    private static final long serialVersionUID = 1L;

    public WiUtilException(Exception cause, String module, String action) {
        super(cause);
        detail = cause.getMessage();
        this.module = module;
        this.action = action;
    }
}
