/*
 * Carries one batch of organization sync data: a version number and a list of operations. Each
 * operation pairs one op type with the OrgInfor records it applies to.
 */
package com.melmetec.tchat.message.bean;

import java.util.ArrayList;

/**
 * 机构同步数据列表
 *
 */
public class OrgListInfo
{
	/**
	 * 机构版本号
	 */
	private int orgVersion;
	/**
	 * opType类型:[1:删除，2:添加]
	 */
	private ArrayList<OrgOption> opList;
	
	public int getOrgVersion()
	{
		return orgVersion;
	}

	public void setOrgVersion(int orgVersion)
	{
		this.orgVersion = orgVersion;
	}

	public ArrayList<OrgOption> getOpList()
	{
		return opList;
	}

	public void setOpList(ArrayList<OrgOption> opList)
	{
		this.opList = opList;
	}

	@Override
	public String toString()
	{
		return "OrgListInfo [orgVersion=" + orgVersion + ", opList=" + opList + "]";
	}

	/**
	 * Groups a list of OrgInfor records under a single op type.
	 */
	public static final class OrgOption{
		public static final class Org_Option{
			/**
			 * 删除
			 */
			public static final int OPT_DEL = 1;
			/**
			 * 添加
			 */
			public static final int OPT_ADD = 2;
		}
		
		/**
		 * Compared with Org_Option.OPT_DEL (1) or OPT_ADD (2). Nothing in this class rejects other
		 * values.
		 */
		private int opType;
		private ArrayList<OrgInfor> orgList;
		
		public int getOpType()
		{
			return opType;
		}
		public void setOpType(int opType)
		{
			this.opType = opType;
		}
		public ArrayList<OrgInfor> getOrgList()
		{
			return orgList;
		}
		public void setOrgList(ArrayList<OrgInfor> orgList)
		{
			this.orgList = orgList;
		}
		
	}
}
