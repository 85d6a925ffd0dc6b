/*
 * Serializable row for one measured item, listed in HealthReportMain.checkReportRefItemList. Every
 * field except healthEvaluate starts with a fixed non-empty value, so an instance whose fields are
 * never assigned reports those defaults instead of null or zero.
 */
package com.solrono.sdk.bean;

import java.io.Serializable;

public class HealthDetailValueItem implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 简介
	 */
	public  String define = "1";
	
	/**
	 * 项目名称
	 */
	public  String itemName = "2";
	
	/**
	 * 项目编号
	 */
	public  int itemId = 11;
	
	/**
	 * 缩写
	 */
	public  String abbreviate = "4";
	
	/**
	 * 检测值
	 */
	public  String testValue = "5";
	
	/**
	 * 合理范围
	 */
	public  String rationalRange = "6";
	
	/**
	 * 健康评估
	 */
	public  String healthEvaluate;
	
	/**
	 * 健康指标等级
	 */
	public  int healthLevel = 1;
	
	/**
	 * 单位
	 */
	public  String unit = "1";

}
