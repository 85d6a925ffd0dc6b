/*
 * Payload for sending through the SDK. It holds an application terminal platform message, the
 * WiMessage it came from, and a flag that says whether the platform message still needs to be
 * assembled.
 */
package com.melmetec.tchat.message.model;

import com.melmetec.tchat.message.WiMessage;

public class SDKModelData {
	/**
	 * 终端应用平台消息
	 */
	private AppTerminalPlatformMessage appTerminalPlatformMessage;
	/**
	 * 原始消息
	 */
	private WiMessage message;
	
	/**
	 * 是否需要组装应用平台消息
	 */
	private boolean bNeedInstallPlatformMessage;

	/**
	 * Stores the three values as given without validation. This class never reads the flag itself;
	 * it only exposes it.
	 */
	public SDKModelData(AppTerminalPlatformMessage appTerminalPlatformMessage, WiMessage message, boolean bNeedInstallPlatformMessage) {
		super();
		this.appTerminalPlatformMessage = appTerminalPlatformMessage;
		this.message = message;
		this.bNeedInstallPlatformMessage = bNeedInstallPlatformMessage;
	}

	public AppTerminalPlatformMessage getAppTerminalPlatformMessage() {
		return appTerminalPlatformMessage;
	}

	public void setAppTerminalPlatformMessage(AppTerminalPlatformMessage appTerminalPlatformMessage) {
		this.appTerminalPlatformMessage = appTerminalPlatformMessage;
	}

	public WiMessage getMessage() {
		return message;
	}

	public void setMessage(WiMessage message) {
		this.message = message;
	}

	public boolean isbNeedInstallPlatformMessage() {
		return bNeedInstallPlatformMessage;
	}

	public void setbNeedInstallPlatformMessage(boolean bNeedInstallPlatformMessage) {
		this.bNeedInstallPlatformMessage = bNeedInstallPlatformMessage;
	}

	@Override
	public String toString() {
		// The printed form includes the whole nested platform message, data payload and encryption
		// info included.
		return "SDKModelData [appTerminalPlatformMessage=" + appTerminalPlatformMessage + ", message=" + message + ", bNeedInstallPlatformMessage="
				+ bNeedInstallPlatformMessage + "]";
	}
	
}
