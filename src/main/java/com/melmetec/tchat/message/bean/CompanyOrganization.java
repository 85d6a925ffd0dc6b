/*
 * Holds one company's list of Organization entries, keyed by a string company id.
 */
package com.melmetec.tchat.message.bean;

import java.util.ArrayList;

/**
 * 组织
 */
public class CompanyOrganization {

	private String companyID;
	
	private ArrayList<Organization> list_organization;

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	/**
	 * The accessors are named getorganization and setorganization, and they hand back the stored
	 * list without copying it.
	 */
	public ArrayList<Organization> getorganization() {
		return list_organization;
	}

	public void setorganization(ArrayList<Organization> list_organization) {
		this.list_organization = list_organization;
	}

	@Override
	public String toString() {
		// Prints only the company id, not the organization list.
		return "CompanyOrganization [companyID=" + companyID + "]";
	}
	
	

}
