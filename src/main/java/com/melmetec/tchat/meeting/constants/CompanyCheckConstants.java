package com.melmetec.tchat.meeting.constants;

/**
 * 企业审核配置
 */

public class CompanyCheckConstants {

	/**
	 * 企业id
	 */
	public static final String COMPANY_ID_KEY = "companyID";
	
	/**
	 * 企业是否审核
	 */
	public static final String CHECK_STATE = "checkState";
	
}
