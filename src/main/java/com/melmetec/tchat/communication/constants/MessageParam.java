package com.melmetec.tchat.communication.constants;

/**
 * Two texts (and an object) kept with a message sent through the chat SDK, read back when the
 * SDK reports the result.
 */
public class MessageParam {
	private final String param1;
	private final String param2;
	private Object obj;

	public MessageParam(String param1, String param2) {
		this.param1 = param1;
		this.param2 = param2;
	}

	public String getParam1() {
		return param1;
	}

	public String getParam2() {
		return param2;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
