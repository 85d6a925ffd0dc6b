/*
 * Serializable entry for one indicator category of a report: name, level, content writer, category
 * sort id and description, all kept as strings.
 */
package com.solrono.sdk.bean;

import java.io.Serializable;

public class HealthFeatureElem implements Serializable {
	
	/**
	 * Deserializing a stored instance needs the same value, so changing it breaks reading existing
	 * data.
	 */
	private static final long serialVersionUID = 8565410159442733586L;
	
	/**
	 * 指标名称
	 */
	public String name;
	
	/**
	 * 等级
	 */
	public String level;
	
	/**
	 * 文案编写人
	 */
	public String contentWriter;
	
	/**
	 * 分类编号
	 */
	public String categorySortId;
	
	/**
	 * 简介
	 */
	public String define;

}
