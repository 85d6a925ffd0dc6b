package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK caller identity shown to the called party.
public class VoIPCallUserInfo {
	private final String phoneNumber;
	private final String nickName;

	public VoIPCallUserInfo(String phoneNumber, String nickName) {
		this.phoneNumber = phoneNumber;
		this.nickName = nickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getNickName() {
		return nickName;
	}
}
