package com.yuntongxun.ecsdk.core.setup;

// Stand-in for the yuntongxun ECSDK login parameters of a VoIP account.
public class YuntxAuthParameters {
	// the ordinal + 1 is the auth type code the connect request carries
	public enum AuthType {
		NORMAL_AUTH, PASSWORD_AUTH;

		public int getAuthTypeValue() {
			return ordinal() + 1;
		}
	}

	public final String userId;
	public String token = "";
	public String appKey = "";
	public AuthType authType = AuthType.NORMAL_AUTH;

	public YuntxAuthParameters(String userId) {
		this.userId = userId;
	}
}
