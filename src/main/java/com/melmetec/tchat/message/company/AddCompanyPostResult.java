/*
 * Carries the id of a newly added post from the type 6425 reply, which is 0x1919 in hex. postId
 * stays 0 until setPostId runs.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;

/**
 * 新增职位应答消息 0x1919
 */
public class AddCompanyPostResult extends WiMessage {
	private int postId;

	public AddCompanyPostResult() {
		super(6425);
	}

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	@Override
	public String toString() {
		return "AddCompanyPostResult [postId=" + postId + "]";
	}
}
