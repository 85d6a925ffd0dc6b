/*
 * Serializable template entry of a report, with name, id, level and content as strings, listed in
 * HealthReportMain.checkReportRefModelList.
 */
package com.solrono.sdk.bean;

import java.io.Serializable;

public class HealthModelElem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 模板名称
	 */
	public String modelName;
	
	/**
	 * 模板编号
	 */
	public String modelId;
	
	/**
	 * 模板等级
	 */
	public String level;
	/**
	 * 内容
	 */
	public String content;

}
