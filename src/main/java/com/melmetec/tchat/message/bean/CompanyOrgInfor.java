/*
 * Plain bean pairing an organization id with a post id for a user; both are ints that default to
 * 0.
 */
package com.melmetec.tchat.message.bean;

/**
 * 用户所在组织及职位
 */
public class CompanyOrgInfor {
	private int orgId;
	private int postId;

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}
}
