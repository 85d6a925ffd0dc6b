/*
 * Request for an SMS verification code. The caller picks the purpose with one of the
 * VerifyCodeRequestType constants and sets the phone number, while the device IMEI is read when
 * the object is built.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;

/**
 * 获取短信验证码
 */
public class GetVerifyCodeRequest extends WiMessage{
	
	private String userPhone;
	
	private String IMEI = UserSession.getIMEI(App.appContext);
	
	//获取短信验证码的请求类型
	private int   vType;
	
	/**
	 * An inner class that holds only compile-time constants, so callers can use
	 * GetVerifyCodeRequest.VerifyCodeRequestType.LOGIN_VERIFY_CODE and the others without any
	 * instance. Values run from 1 to 6.
	 */
	public class VerifyCodeRequestType {
		/**
		 * 注册
		 */
		public static final int RIGISTER_VERIFY_CODE=1;
		/**
		 * 登录
		 */
		public static final int LOGIN_VERIFY_CODE=2;
		/**
		 * 设置登录安全
		 */
		public static final int SETTING_SAFETY_VERIFY_CODE=3;
		/**
		 * 密码找回
		 */
		public static final int RESET_PW_VERIFY_CODE = 4;
		/**
		 * 导入好友
		 */
		public static final int IMPORTCONTACT=5;
		/**
		 * 单位用户注册
		 */
		public static final int COMPANY_REGISTER_VERIFY_CODE=6;
	}
	
	public GetVerifyCodeRequest(int vType){
		super(1026);
		this.vType=vType;
	}
	
	public int getvType() {
		return vType;
	}

	public void setvType(int vType) {
		this.vType = vType;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	@Override
	public String toString() {
		return "GetVerifyCodeRequest [userPhone=" + userPhone + ", IMEI="
				+ IMEI + "]";
	}
}
