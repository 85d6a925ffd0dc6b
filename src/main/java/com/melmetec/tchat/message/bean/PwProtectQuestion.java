/*
 * Holds one security question, its numeric id and its text. It is Serializable with a fixed
 * serialVersionUID, so serialized copies stay readable as long as the fields stay compatible.
 */
package com.melmetec.tchat.message.bean;

import java.io.Serializable;

public class PwProtectQuestion implements Serializable
{
	private static final long serialVersionUID = 5432650695994451522L;
	private int sRustId;
	private String sRust;
	
	public int getsRustId()
	{
		return sRustId;
	}
	public void setsRustId(int sRustId)
	{
		this.sRustId = sRustId;
	}
	public String getsRust()
	{
		return sRust;
	}
	public void setsRust(String sRust)
	{
		this.sRust = sRust;
	}
}
