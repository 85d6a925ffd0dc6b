/*
 * Holds the arguments for one login attempt: account, password, verification code and an
 * auto-login flag, with no checks on any of them.
 */
package com.melmetec.tchat.message.bean;

public class LoginArguments {
	private String account; //账号
	/**
	 * The password is kept as a plain String for as long as this object lives.
	 */
	private String passWd; //密码
	private String verfyCode;//验证码
	/**
	 * Defaults to false, while account, password and code stay null until set.
	 */
	private boolean isAutoLogin = false; //是否是自动登录

	public LoginArguments(){}

	/** 获取密码 */
	public String getPassWd() {
		return passWd;
	}

	/** 设置密码 */
	public void setPassWd(String passWd) {
		this.passWd = passWd;
	}

	/** 获取账号 */
	public String getAccount() {
		return account;
	}

	/** 设置账号 */
	public void setAccount(String account) {
		this.account = account;
	}

	/** 获取验证码*/
	public String getVerfyCode() {
		return verfyCode;
	}

	/** 设置验证码*/
	public void setVerfyCode(String verfyCode) {
		this.verfyCode = verfyCode;
	}

	/** 判断是否是自动登录*/
	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	/** 设置是否是自动登录*/
	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}
}
