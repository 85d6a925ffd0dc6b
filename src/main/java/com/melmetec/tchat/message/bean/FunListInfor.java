/*
 * Plain bean for one company function item: a numeric id and a display name, each with a getter
 * and setter.
 */
package com.melmetec.tchat.message.bean;

/**
 * 企业功能项
 */
public class FunListInfor {
	private int funId;
	private String funName;

	public int getFunId() {
		return funId;
	}

	public void setFunId(int funId) {
		this.funId = funId;
	}

	public String getFunName() {
		return funName;
	}

	public void setFunName(String funName) {
		this.funName = funName;
	}
}
