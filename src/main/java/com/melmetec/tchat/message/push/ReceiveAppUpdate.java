/*
 * Type 8961 push signalling an app update. It carries no fields.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * 应用更新推送消息
 */
public class ReceiveAppUpdate extends WiMessage {

	public ReceiveAppUpdate() {
		super(8961);
	}

	@Override
	public String toString() {
		return "ReceiveAppUpdate []";
	}
}
