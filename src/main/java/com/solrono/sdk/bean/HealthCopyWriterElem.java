/*
 * Serializable holder for the three texts of a report: health evaluation, health suggestion and
 * seasonal information. HealthReportMain keeps one of these.
 */
package com.solrono.sdk.bean;

import java.io.Serializable;

public class HealthCopyWriterElem implements Serializable {
private static final long serialVersionUID = 1L;
	
	/**
	 * 健康状况说明
	 */
	public String healthEvaluate;
	/**
	 * 健康建议
	 */
	public String healthSuggest;
	/**
	 * 时节信息
	 */
	public String timelyInformation;	

}
