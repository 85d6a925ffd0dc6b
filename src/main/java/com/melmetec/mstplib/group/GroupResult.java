/*
 * Collects the outcome of a group operation: addresses that succeeded and failure entries, with
 * both lists starting as null until set.
 */
package com.melmetec.mstplib.group;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组事件处理结果
 * */
public class GroupResult {

	private String groupMstpId; // 群地址
	private List<String> successList; // 成功用户列表
	private List<FailElement> failedList; // 失败列表，包含失败用户地址和失败原因

	public GroupResult(String groupMstpId) {
		this.groupMstpId = groupMstpId;
	}

	public String getGroupMstpId()
	{
		return groupMstpId;
	}

	public void setGroupMstpId(String groupMstpId)
	{
		this.groupMstpId = groupMstpId;
	}

	public List<String> getSuccessList()
	{
		return successList;
	}

	public void setSuccessList(List<String> successList)
	{
		this.successList = successList;
	}

	public List<FailElement> getFailedList()
	{
		return failedList;
	}

	public void setFailedList(List<FailElement> failedList)
	{
		this.failedList = failedList;
	}

	/**
	 * Creates the failure list on first use and appends the element only if contains finds no
	 * match; that check relies on FailElement's equals, so duplicates are dropped.
	 */
	public void setFailEle(FailElement failEle)
	{
		if (this.failedList == null)
		{
			this.failedList = new ArrayList<FailElement>();
		}
		boolean isContain = this.failedList.contains(failEle);
		if (!isContain)
		{
			this.failedList.add(failEle);
		}
	}
}
