/*
 * Holds one organization as a flat record: its id, name, parent id and a list of child ids. The
 * child-id list can be turned into one JSON string through WiJsonTools and read back from one. The
 * constants give the ungrouped organization id (-3), the default post id (-1) and the root parent
 * id (-1), and the two predicate methods compare against the first and the last of these.
 */
package com.melmetec.tchat.message.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.melmetec.tchat.util.WiJsonTools;

import java.util.ArrayList;

public class OrgInfor
{
	// 未分组组织ID
	public static final int Org_UnGroup_Id = -3;
	// 未分组 名字;
	public static final String Org_UnGroup_Name = "未分组";
	// 职位未分组
	public static final int Post_UnGroup_Id = -1;
	// 职位名字
	public static final String Post_UnGroup_Name = "员工";
	// 最根部父节点
	public static final int Org_Root_Parent_Id = -1;

	/**
	 * 每一项的机构ID
	 */
	private int orgId;
	/**
	 * 每一项的机构名称
	 */
	private String orgName;
	/**
	 * 父ID
	 */
	private int pOrgId;
	/**
	 * 子id列表
	 */
	private ArrayList<Integer> cOrgIdList;
	
	/**
	 * 类型引用
	 */
	private static TypeToken cOrgIdListToken = new TypeToken<ArrayList<Integer>>()
	{
	};
	
	/**
	 * 机构节点是否是位分组机构
	 * true:  是未分组机构
	 * false:不是未分组机构
	 */
	public boolean isUnGroupOrgNode(){
		// True only when orgId is -3. The parent id plays no part here.
		return this.orgId==OrgInfor.Org_UnGroup_Id;
	}
	/**
	 * 是否是根机构
	 */
	public boolean isCompanyOrgNode(){
		// A node counts as the company root when its parent id is -1. Org_Root_Parent_Id has the
		// same value as Post_UnGroup_Id, but the two are meant for different fields.
		return this.pOrgId == Org_Root_Parent_Id;
	}

	public int getOrgId()
	{
		return orgId;
	}

	public void setOrgId(int orgId)
	{
		this.orgId = orgId;
	}

	public String getOrgName()
	{
		return orgName;
	}

	public void setOrgName(String orgName)
	{
		this.orgName = orgName;
	}

	public int getpOrgId()
	{
		return pOrgId;
	}

	public void setpOrgId(int pOrgId)
	{
		this.pOrgId = pOrgId;
	}

	public ArrayList<Integer> getcOrgIdList()
	{
		return cOrgIdList;
	}

	public void setcOrgIdList(ArrayList<Integer> cOrgIdList)
	{
		this.cOrgIdList = cOrgIdList;
	}

	public String getChildernsJson()
	{
		// A null list gives an empty string, not a JSON array, so callers must read "" as meaning
		// no children.
		if (cOrgIdList != null)
		{
			return WiJsonTools.bean2Json(cOrgIdList);
		}
		else
		{
			return "";
		}
	}

	public void paseJsonToChildrens(String json)
	{
		// Null or empty input leaves cOrgIdList unchanged. A parse or cast exception is only
		// printed, so the previous list also stays in place.
		if (!TextUtils.isEmpty(json))
		{
			try
			{
				// The static TypeToken keeps the generic element type Integer, which a plain Class
				// object cannot carry.
				cOrgIdList = (ArrayList<Integer>) WiJsonTools.json2BeanObject(json, cOrgIdListToken.getType());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString()
	{
		return "OrgInfor [orgId=" + orgId + ", orgName=" + orgName + ", pOrgId=" + pOrgId + ", cOrgIdList=" + cOrgIdList
				+ "]";
	}

}
