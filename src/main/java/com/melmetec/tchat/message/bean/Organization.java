/*
 * Plain record for a single organization: id, name, parent id and a validity flag stored as an
 * int. isSysValid turns that int into a boolean.
 */
package com.melmetec.tchat.message.bean;

/**
 * 单个机构信息实体类
 */
public class Organization
{
	/**
	 * 机构id
	 */
	private int organizationID;
	/**
	 * 机构名称
	 */
	private String organizationName;
	/**
	 * 父机构id
	 */
	private int parentOrganizationID;
	/**
	 * 是否有效，1-有效， 0-无效
	 */
	private int sysValid;

	public int getOrganizationID()
	{
		return organizationID;
	}

	public void setOrganizationID(int organizationID)
	{
		this.organizationID = organizationID;
	}

	public String getOrganizationName()
	{
		return organizationName;
	}

	public void setOrganizationName(String organizationName)
	{
		this.organizationName = organizationName;
	}

	public int getParentOrganizationID()
	{
		return parentOrganizationID;
	}

	public void setParentOrganizationID(int parentOrganizationID)
	{
		this.parentOrganizationID = parentOrganizationID;
	}

	public int getSysValid()
	{
		return sysValid;
	}

	public boolean isSysValid()
	{
		// Only exactly 1 counts as valid. 0, any other number, and the default 0 of a new object
		// all give false.
		return this.sysValid == 1;
	}

	public void setSysValid(int sysValid)
	{
		this.sysValid = sysValid;
	}

	@Override
	public String toString()
	{
		return "Organization [organizationID=" + organizationID + ", organizationName=" + organizationName + ", parentOrganizationID=" + parentOrganizationID
				+ ", sysValid=" + sysValid + "]";
	}
}
