/*
 * Carries the company's post list from the type 6434 (0x1922) reply as PostInfo entries, each with
 * an id, a name and a description.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 * 企业职位列表下载应答消息 0x1922
 */
public class DownloadCompanyPostListResult extends WiMessage {

	/**
	 * This is null until setPostList runs. The list is stored and returned as the same reference,
	 * so changes a caller makes to it show through.
	 */
	private ArrayList<PostInfo> postList; // 职位列表

	public DownloadCompanyPostListResult() {
		super(6434);
	}

	public ArrayList<PostInfo> getPostList() {
		return postList;
	}

	public void setPostList(ArrayList<PostInfo> postList) {
		this.postList = postList;
	}

	@Override
	public String toString() {
		return "DownloadCompanyPostListResult [postList=" + postList + "]";
	}

	/**
	 * 职位信息
	 */
	public static class PostInfo {
		/**
		 * postDesc has no setter, so only the three-argument constructor gives it a value. The
		 * empty constructor leaves it null, and toString leaves it out.
		 */
		private int postId;
		private String postName;
		private String postDesc;

		public PostInfo() {
		}

		public PostInfo(int postId, String postName, String postDesc) {
			this.postId = postId;
			this.postName = postName;
			this.postDesc = postDesc;
		}

		public int getPostId() {
			return postId;
		}

		public void setPostId(int postId) {
			this.postId = postId;
		}

		public String getPostName() {
			return postName;
		}

		public void setPostName(String postName) {
			this.postName = postName;
		}

		public String getPostDesc() {
			return postDesc;
		}

		@Override
		public String toString() {
			return "PostInfo [postId=" + postId + ", postName=" + postName + "]";
		}
	}
}
