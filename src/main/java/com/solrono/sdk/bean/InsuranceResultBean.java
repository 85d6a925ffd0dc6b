/*
 * Serializable state of an insurance activity attached to a report. The three int constants name
 * values for status, but nothing in the class checks that status holds one of them. Only some
 * fields carry @Expose. A Gson built with excludeFieldsWithoutExposeAnnotation reads and writes
 * just those, skipping status, residueDays and the other unannotated fields.
 */
package com.solrono.sdk.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class InsuranceResultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 未激活活动
	 */
	public static final int NOT_ACTIVATED = 1;
	
	/**
	 * 已激活未参与
	 */
	public static final int HAVE_ACTIVATED = 2;
	
	/**
	 * 已参与（当前）活动
	 */
	public static final int HAVE_JOINED = 3;


	/**
	 * 是否选中
	 */
	public boolean isCheck;
	/**
	 * 剩余天数
	 */
	public int residueDays;
	
	/**
	 * 活动状态
	 */
	public int status;
	
	/**
	 * 当前累积额度
	 */
	public float curAccuAmount;
	
	/**
	 * 是否已激活
	 */
	@Expose
	public boolean isActive;
	
	/**
	 * 奖励金额
	 */
	public float rewardAmount;
	
	/**
	 * 剩余次数
	 */
	public int residueTimes;
	
	/**
	 * 当前累积时间
	 */
	public String curUpdateTime;
	
	/**
	 * 累积额度
	 */
	@Expose
	public int amount;
	
	/**
	 * 剩余的时间
	 */
	@Expose
	public int remaindDays;
	
	/**
	 * 剩余多少次
	 */
	@Expose
	public int remaindTimes;
	
	/**
	 * 是否已满额度
	 */
	@Expose
	public boolean isMaxAmount;
	
	/**
	 * 是否参与
	 */
	@Expose
	public boolean isJoin;

	/**
	 * 是否累积
	 */
	@Expose
	public boolean isAccumulate;
	
	/**
	 * 是否消息提醒
	 */
	@Expose
	public boolean isRemindActivity;

}
