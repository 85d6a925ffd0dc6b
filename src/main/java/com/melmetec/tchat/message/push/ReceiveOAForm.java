/*
 * Type 8705 push announcing a workflow notice. It carries no fields.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * 流程通知推送消息
 */
public class ReceiveOAForm extends WiMessage {

	public ReceiveOAForm() {
		super(8705);
	}

	@Override
	public String toString() {
		return "ReceiveOAForm []";
	}
}
