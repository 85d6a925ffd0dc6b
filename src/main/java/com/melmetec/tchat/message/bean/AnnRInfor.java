/*
 * Describes an announcement by its id, name and publisher id, plus the organization ids it is
 * aimed at, and is Serializable. The id list can be set or read directly, or as a comma-separated
 * string through setOrgIds and getOrgIds, which rebuild the list or the string on each call.
 */
package com.melmetec.tchat.message.bean;

import android.text.TextUtils;

import com.melmetec.tchat.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公告信息
 */
public class AnnRInfor implements Serializable {

	private static final long serialVersionUID = 1L;

	private int annRId; // 公告ID
	private String annRName; // 公告名称
	private int annRAprlrId; // 公告发布者ｉｄ

	private ArrayList<Integer> orgIdList;

	/**获取orgIdList逗号分隔字符串*/
	public String getOrgIds() {

		StringBuffer sb = new StringBuffer("");
		// A null list yields an empty string rather than null.
		if (orgIdList != null) {
			int len = orgIdList.size();
			// Puts a comma between ids but not after the last one, so [3, 7] gives "3,7".
			for (int i = 0; i < len; i++) {
				sb.append(orgIdList.get(i));
				if (i < len - 1) {
					sb.append(",");
				}
			}
		}

		return sb.toString();
	}
	
	/**设置orgIdList逗号分隔字符串，无法解析的id记为-999*/
	public void setOrgIds(String orgIdsStr) {
		ArrayList<Integer> tList = new ArrayList<Integer>();
		// Null or empty input leaves a new empty list, never null.
		if (!TextUtils.isEmpty(orgIdsStr)) {
			// split does not trim pieces and drops trailing empty strings, so "3,7," gives the
			// pieces "3" and "7", and " 7" reaches StringUtils with its space.
			String[] orgIds = orgIdsStr.split(",");
			if (orgIds != null && orgIds.length > 0) {
				for (String orgIdStr : orgIds) {
					tList.add(StringUtils.parseIntOrDefault(orgIdStr, -999));
				}
			}
		}
		// Replaces the list with a new one on each call instead of appending to the old one.
		this.orgIdList = tList;
	}
	
	public int getAnnRId() {
		return annRId;
	}

	public void setAnnRId(int annRId) {
		this.annRId = annRId;
	}

	public String getAnnRName() {
		return annRName;
	}

	public void setAnnRName(String annRName) {
		this.annRName = annRName;
	}

	public int getAnnRAprlrId() {
		return annRAprlrId;
	}

	public void setAnnRAprlrId(int annRAprlrId) {
		this.annRAprlrId = annRAprlrId;
	}

	public ArrayList<Integer> getOrgIdList() {
		return orgIdList;
	}

	public void setOrgIdList(ArrayList<Integer> orgIdList) {
		this.orgIdList = orgIdList;
	}

	@Override
	public String toString() {
		return "AnnInfor [annRId=" + annRId + ", annRName=" + annRName + ", annRAprlrId=" + annRAprlrId + ", orgIdList=" + orgIdList + "]";
	}

}
