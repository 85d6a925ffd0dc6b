/*
 * Request to log in with another account, built with the phone number and the switch flag string.
 * The constructor fetches the IMEI from UserSession using App.getAppContext().
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;

/**
 * 登陆另外的账号
 *
 */
public class LoginOtherRequest extends WiMessage {

	private String userPhone;
	/**
	 * Stored as given; the constructor does no check on its value, and null stays null.
	 */
	private String thinkChange;// 切换
	private String IMEI;

	public LoginOtherRequest(String userPhone, String thinkChange) {
		super(1029);
		this.userPhone = userPhone;
		this.thinkChange = thinkChange;
		this.IMEI = UserSession.getIMEI(App.getAppContext());
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getThinkChange() {
		return thinkChange;
	}

	public void setThinkChange(String thinkChange) {
		this.thinkChange = thinkChange;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	@Override
	public String toString() {
		return "LoginOtherRequest [userPhone=" + userPhone + ", thinkChange="
				+ thinkChange + ", IMEI=" + IMEI + "]";
	}
}
