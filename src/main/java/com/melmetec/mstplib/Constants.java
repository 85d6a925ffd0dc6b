/*
 * Configuration key names for the MSTP server host and port.
 */
package com.melmetec.mstplib;

/**
 * 描述: 常量定义.
 */
public interface Constants {
	public static final String CONFIG_MSTP_HOST = "mstp_host";
	public static final String CONFIG_MSTP_PORT = "mstp_port";
}
