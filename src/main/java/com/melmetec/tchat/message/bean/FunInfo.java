/*
 * Wraps an update flag and a list of FunListInfor entries. The list stays null until setFunList is
 * called, and toString prints both fields.
 */
package com.melmetec.tchat.message.bean;

import java.util.ArrayList;

public class FunInfo {

	private int isUpdate;
	private ArrayList<FunListInfor> funList;
	
	
	public int getIsUpdate() {
		return isUpdate;
	}


	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}


	public ArrayList<FunListInfor> getFunList() {
		return funList;
	}


	public void setFunList(ArrayList<FunListInfor> funList) {
		this.funList = funList;
	}


	@Override
	public String toString() {
		return "FunInfo [isUpdate=" + isUpdate + ", funList=" + funList + "]";
	}
	
	
}
