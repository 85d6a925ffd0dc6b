/*
 * Serializable summary of one report in a by-date listing. Unlike HealthReportMain, score is a
 * string here, and there are no item lists and no derived blood pressure getters.
 */
package com.solrono.sdk.bean;

import java.io.Serializable;

public class MemberReportByDateElem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 报告ID
	 */
	public String id;
	
	/**
	 * 用户ID
	 */
	public String memberId;
	
	/**
	 * 检测日期
	 */
	public String measureDate;
	
	/**
	 * 评分
	 */
	public String score;
	
	/**
	 * 脉率
	 */
	public String pulse;
	
	/**
	 * 标记
	 */
	public String mark;
	
	/**
	 * 血压
	 */
	public String bloodPressure;
	
	/**
	 * 血压健康等级
	 */
	public String bloodPressureHealthLevel;
	
	/**
	 * 脉冲健康等级
	 */
	public int pluseHealthLevel;
	
	/**
	 * 评分健康等级
	 */
	public int scoreHealthLevel;
	
	public String createDate;

}
