/*
 * Request that carries the current user's reply (feedback) to a meeting reminder for meeting mId,
 * addressed to the listed attendee UAIds. The caller supplies only the meeting, the recipients and
 * the feedback. The constructor fills the sender UAId and login parameters from UserSession.
 */
package com.melmetec.tchat.message.metting;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

public class MeettingRemindResultRequest extends WiMessage {
	/**
	 * 当前用户的ID
	 */
	private long UAId;
	/**
	 * 会议Id
	 */
	private int mId;
	/**
	 * 会议与会者UAId列表
	 */
	private ArrayList<Long> rUAIdList;
	/**
	 * 回执消息
	 */
	private String feedback;
	/**
	 * 用户参数信息（用户登陆账号）
	 */
	private LoginParam lgParam;

	public MeettingRemindResultRequest(int mId, ArrayList<Long> rUAIdList, String feedback) {
		// Passes a fixed message code to WiMessage, so every instance of this class carries the
		// same code.
		super(2819);
		this.mId = mId;
		// The list is stored by reference, not copied, so later changes the caller makes to it
		// show up in this request.
		this.rUAIdList = rUAIdList;
		this.feedback = feedback;
		// Sender fields are read from the session once, here. A later change of session does not
		// update a request that is already built unless the setters are used.
		this.UAId = UserSession.getUAId();
		this.lgParam = UserSession.getLoginParam();
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	public ArrayList<Long> getrUAIdList() {
		return rUAIdList;
	}

	public void setrUAIdList(ArrayList<Long> rUAIdList) {
		this.rUAIdList = rUAIdList;
	}

	@Override
	public String toString() {
		return "MeettingRemindResultRequest [UAId=" + UAId + ", mId=" + mId + ", rUAIdList=" + rUAIdList + ", feedback=" + feedback + ", lgParam=" + lgParam
				+ "]";
	}
	
	
	
	
	
}
