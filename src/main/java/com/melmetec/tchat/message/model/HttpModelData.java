/*
 * Payload for sending over HTTP, holding an already packed bdata string next to the WiMessage it
 * was built from.
 */
package com.melmetec.tchat.message.model;

import com.melmetec.tchat.message.WiMessage;

public class HttpModelData {
	/**
	 * 封好的bdata
	 */
	private String bdata;
	
	/**
	 * 原始消息
	 */
	private WiMessage message;

	/**
	 * Neither value is checked. bdata is expected to be packed before this object is built.
	 */
	public HttpModelData(String bdata, WiMessage message) {
		super();
		this.bdata = bdata;
		this.message = message;
	}

	public String getBdata() {
		return bdata;
	}

	public void setBdata(String bdata) {
		this.bdata = bdata;
	}

	public WiMessage getMessage() {
		return message;
	}

	public void setMessage(WiMessage message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "HttpModelData [bdata=" + bdata + ", message=" + message + "]";
	}

	
}
