/*
 * Holds the list of Authority functions available in one company, keyed by a string company id.
 */
package com.melmetec.tchat.message.bean;

import java.util.ArrayList;

/**
 * 功能列表
 */
public class CompanyAuthority {

	private String companyID;

	private ArrayList<Authority> functionList;

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show up here; it is null until set.
	 */
	public ArrayList<Authority> getFunctionList() {
		return functionList;
	}

	public void setFunctionList(ArrayList<Authority> functionList) {
		this.functionList = functionList;
	}
	
	@Override
	public String toString() {
		return "CompanyAuthority [companyID=" + companyID + ", functionList=" + functionList + "]";
	}
}
