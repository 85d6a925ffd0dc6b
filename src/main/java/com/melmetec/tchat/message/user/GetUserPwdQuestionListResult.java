/*
 * Result message holding the list of password protection questions; it adds no handling of its
 * own, only the list field and its accessors.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.PwProtectQuestion;

import java.util.ArrayList;

/**
 * 获取用方开户密码保护问题
 *
 */
public class GetUserPwdQuestionListResult extends WiMessage {

	/**
	 * Stays null until setsRustList is called.
	 */
	private ArrayList<PwProtectQuestion> sRustList;

	public GetUserPwdQuestionListResult() {
		super(5156);
	}

	public ArrayList<PwProtectQuestion> getsRustList() {
		return sRustList;
	}

	public void setsRustList(ArrayList<PwProtectQuestion> sRustList) {
		this.sRustList = sRustList;
	}

	@Override
	public String toString() {
		return "GetUserPwdQuestionListResult [sRustList=" + sRustList + "]";
	}
	

}
