/*
 * Response holding one HealthReportMain in data, beside the inherited status fields.
 */
package com.solrono.sdk.bean;

public class HealthReportMainResult extends BaseBean {
	private static final long serialVersionUID = 1L;
	
    public HealthReportMain data;
}
