/*
 * Fixed target and type code, plus one mutable obj slot a caller may fill after construction.
 * MessageStatus carries it as msgParam.
 */
package com.melmetec.tchat.communication.constants;

/**
 * Two texts (and an object) kept with a message sent through the chat SDK, read back when the
 * SDK reports the result: the target (a file path, file URL or message id) and a type code (the
 * message content type or operate type, as text).
 */
public class MessageParam {
	private final String target;
	private final String typeCode;
	/**
	 * The only mutable field; it stays null until setObj is called.
	 */
	private Object obj;

	public MessageParam(String target, String typeCode) {
		this.target = target;
		this.typeCode = typeCode;
	}

	public String getTarget() {
		return target;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
