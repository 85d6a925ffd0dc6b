/*
 * Serializable model of one full health report: scalar measurements and levels, lists of template,
 * category and item beans, one evaluation text bean and an insurance activity. getSSY and getSZY
 * derive whole-number pressure strings from the comma-separated bloodPressure field. On missing or
 * malformed input they return an empty string instead of throwing.
 */
package com.solrono.sdk.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class HealthReportMain implements Serializable {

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
	 * 创建时间
	 */
	public String createDatetime;
	
	/**
	 * 检测日期
	 */
	public String measureDate;
	
	/**
	 * 健康文案
	 */
	public String content;
	
	/**
	 * 评分
	 */
	public float score;
	
	/**
	 * 等级
	 */
	public String level;
	
	/**
	 * 脉率
	 */
	public String pulse;
	
	/**
	 * 标记
	 */
	public String mark;
	
	/**
	 * 压力指数
	 */
	public float pressureIndex;
	
	/**
	 * 性别
	 */
	public String sex;
	
	/**
	 * 血压
	 */
	public String bloodPressure;
	
	
	
	/**
	 * 波形
	 */
	public String waveShape;
	
	/**
	 * 疲劳指数
	 */
	public float fatigueIndex;
	
	/**
	 * 收缩压
	 */
	public float systolicPressure;
	
	/**
	 * 舒张压
	 */
	public float diastolicPressure;
	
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
	
	/**
	 * 会员打败了多少人
	 */
	public int memberRate;
	
	/**
	 * 健康模块
	 */
	public  List<HealthModelElem>  checkReportRefModelList;
	
	/**
	 * 指标集合
	 */
	public  List<HealthFeatureElem> checkReportRefCategoryList;
	
	/**
	 * 指标填充
	 */
	public  List<HealthDetailValueItem>  checkReportRefItemList;
	
	/**
	 * 健康评估
	 */
	
	public  HealthCopyWriterElem checkReportEvaluateSuggestRefWriter;
	
	/**
	 * @return 收缩压
	 */
	public String getSSY() {
		String result = "";
		// Null or empty bloodPressure returns "" before split. A lone "," splits to an empty array
		// and falls into the catch below.
		if (bloodPressure == null || "".equals(bloodPressure)) {
			return result;
		}
		// 取逗号分隔的第二个值
        String[] bps = bloodPressure.split(",");
		try {
			// Takes the second value and truncates it to int, so "80.6,120.9" gives "120". A value
			// without a comma throws ArrayIndexOutOfBoundsException, and non-numbers throw
			// NumberFormatException; both return "".
			float shouS = Float.parseFloat(bps[1]);
			result += (int)shouS;
		} catch (Exception e) {
			return result;
		}
        
        return result;
	}
	
	
	/**
	 * @return 舒张压
	 */
	public String getSZY() {
		String result = "";
		
		if (bloodPressure == null || "".equals(bloodPressure)) {
			return result;
		}
		// 取逗号分隔的第一个值
        String[] bps = bloodPressure.split(",");
        
		try {
			// Takes the first value and truncates it, so "80.6,120.9" gives "80". Text after any
			// comma is ignored here.
			float shuzS = Float.parseFloat(bps[0]);
			result += ((int)shuzS);
		} catch (Exception e) {
			return result;
		}
        
        return result;
	}

	/**
	 * 保险活动
	 */
	@Expose
	public InsuranceResultBean insuranceActivity;
	
}
