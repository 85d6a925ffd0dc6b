/*
 * Holds one security-question answer from the server: the question's numeric id and the answer
 * text.
 */
package com.melmetec.tchat.message.bean;

//服务器返回的密码保护问题
public class PasswordProQA
{
	private int	 sRustId; //密保问题ID
	private String sAnswer;//密保答案
	public int getsRustId()
	{
		return sRustId;
	}
	public void setsRustId(int sRustId)
	{
		this.sRustId = sRustId;
	}
	public String getsAnswer()
	{
		return sAnswer;
	}
	public void setsAnswer(String sAnswer)
	{
		this.sAnswer = sAnswer;
	}
}
