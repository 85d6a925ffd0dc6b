/*
 * Bean holding one int, the repeat frequency of a meeting.
 */
package com.melmetec.tchat.message.bean;

/**
 * 会议重复信息
 */
public class RepetiInfo {
	private int frequency;

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
}
