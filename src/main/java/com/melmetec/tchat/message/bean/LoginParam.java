/*
 * Bean holding the session string and the int sequence number from login, with plain getters and
 * setters.
 */
package com.melmetec.tchat.message.bean;

/**
 * 登录参数: session and sequence sent back with each request.
 */
public class LoginParam {
	private String session;
	private int seq;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}
}
