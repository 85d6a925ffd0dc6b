/*
 * Outgoing unit that pairs a send type with the payload for that channel: SDKModelData when
 * sending by SDK, HttpModelData when sending by HTTP. Each constructor sets only one payload and
 * leaves the other null, so readers must pick the payload that matches sendType.
 */
package com.melmetec.tchat.message.model;

public class CommunicationModelMessage {
	/***
	 * 通信方式
	 */
	private int sendType;
	/**
	 * 发送方式是sdk方式时，用该字段
	 */
	private SDKModelData sdkModelData;
	/**
	 * 发送方式是http方式时，用该字段
	 */
	private HttpModelData httpModelData;
	
	/**
	 * httpModelData stays null here; sdkModelData stays null in the other constructor.
	 */
	public CommunicationModelMessage(int sendType, SDKModelData sdkModelData) {
		super();
		this.sendType = sendType;
		this.sdkModelData = sdkModelData;
	}
	
	public CommunicationModelMessage(int sendType, HttpModelData httpModelData) {
		super();
		this.sendType = sendType;
		this.httpModelData = httpModelData;
	}

	public int getSendType() {
		return sendType;
	}
	public void setSendType(int sendType) {
		this.sendType = sendType;
	}
	public SDKModelData getSdkModelData() {
		return sdkModelData;
	}
	public void setSdkModelData(SDKModelData sdkModelData) {
		this.sdkModelData = sdkModelData;
	}
	public HttpModelData getHttpModelData() {
		return httpModelData;
	}
	public void setHttpModelData(HttpModelData httpModelData) {
		this.httpModelData = httpModelData;
	}
	@Override
	public String toString() {
		return "CommunicationModelMessage [sendType=" + sendType + ", sdkModelData=" + sdkModelData + ", httpModelData=" + httpModelData + "]";
	}
	
}
