/*
 * Holds the member a group operation failed for and its failure code, compared by value. Equal
 * elements therefore collapse in sets and act as the same map key.
 */
package com.melmetec.mstplib.group;

/**
 * 群操作失败的用户及原因
 * */
public class FailElement {

	private String member; // 失败用户地址

	private String code; // 失败原因

	public FailElement(String member, String code)
	{
		this.member = member;
		this.code = code;
	}

	public String getMember()
	{
		return member;
	}

	public String getCode()
	{
		return code;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof FailElement))
		{
			return false;
		}
		FailElement f = (FailElement) o;
		// String.valueOf turns a null field into text before comparing. Two elements with null
		// members therefore compare equal instead of throwing, and hashCode uses the same mapping
		// so equal elements hash alike.
		return String.valueOf(member).equals(String.valueOf(f.member))
				&& String.valueOf(code).equals(String.valueOf(f.code));
	}

	@Override
	public int hashCode()
	{
		return String.valueOf(member).hashCode() * 31 + String.valueOf(code).hashCode();
	}
}
