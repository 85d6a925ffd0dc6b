/*
 * Unchecked exception with no constructors or state of its own besides its serial version.
 */
package com.melmetec.tchat.exception;

/**
 * @Title: WiClassTypeException.java
 *         com.melmetec.tchat.exception.WiClassTypeException
 *
 */
public class WiClassTypeException extends RuntimeException{
    private static final long serialVersionUID = 1L;
}
