/*
 * Holds what a login needs: the account, the password, and whether the login is automatic, which
 * starts as false.
 */
package com.melmetec.tchat.message.bean;

public class SsLoginArguments
{
	public SsLoginArguments()
	{

	}

	/**
	 * 密码
	 */
	private String passWd;
	/**
	 * 用户账号
	 */
	private String account;

	// 是否自动登录
	private boolean isAutoLogin = false;
	
	public String getPassWd()
	{
		return passWd;
	}

	public void setPassWd(String passWd)
	{
		this.passWd = passWd;
	}

	public String getAccount()
	{
		return account;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}
	
	/**
	 * False unless setAutoLogin(true) has been called, because the field starts false.
	 */
	public boolean isAutoLogin()
	{
		return isAutoLogin;
	}

	public void setAutoLogin(boolean isAutoLogin)
	{
		this.isAutoLogin = isAutoLogin;
	}

}
