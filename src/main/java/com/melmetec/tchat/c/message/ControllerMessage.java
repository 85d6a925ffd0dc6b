/*
 * Immutable row, fully set in the constructor. Command tables build arrays of these, and
 * MessageRegistry indexes them by wiMsgType for outgoing requests and by serverCmd for incoming
 * messages.
 */
package com.melmetec.tchat.c.message;

/**
 * One row of a command table: which message class belongs to a message type and server command,
 * and how it is sent.
 */
public class ControllerMessage {
	/** 1 HTTP request, 2 chat request, 3 HTTP result, 4 server push, 5 chat received. */
	private final int catalog;
	/**
	 * Key in MessageRegistry's request map; serverCmd is the key for results, pushes and received
	 * chat.
	 */
	private final int wiMsgType;
	private final String serverCmd;
	private final Class<?> classType;
	private final boolean isMstp;
	/** How the SDK sends it; 30 is the HTTP channel. */
	private final int sendType;

	public ControllerMessage(int catalog, int wiMsgType, String serverCmd, Class<?> classType, boolean isMstp,
			int sendType) {
		this.catalog = catalog;
		this.wiMsgType = wiMsgType;
		this.serverCmd = serverCmd;
		this.classType = classType;
		this.isMstp = isMstp;
		this.sendType = sendType;
	}

	/**
	 * Returns catalog under a different name.
	 */
	public int getControllerMsgType() {
		return catalog;
	}

	public int getWiMsgType() {
		return wiMsgType;
	}

	public String getServerCmdType() {
		return serverCmd;
	}

	public Class<?> getClassType() {
		return classType;
	}

	public boolean isMstpMessage() {
		return isMstp;
	}

	/**
	 * Both this and getCommand return sendType, so either can be used.
	 */
	public int getLibSendType() {
		return sendType;
	}

	public int getCommand() {
		return sendType;
	}
}
