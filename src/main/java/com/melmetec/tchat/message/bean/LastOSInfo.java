/*
 * Holds the platform, OS version, machine type and last login date of the previous login, all as
 * plain strings.
 */
package com.melmetec.tchat.message.bean;

/** 上次登录的操作系统信息Bean */
public class LastOSInfo {

	private String operatePlatform; // 登录平台
	private String oS; // 操作系统版本
	private String machineType; // 机器型号
	/**
	 * Kept as a String; no date parsing or format check happens here.
	 */
	private String lastLoginDate; // 上次登录时间

	public String getOperatePlatform() {
		return operatePlatform;
	}

	public void setOperatePlatform(String operatePlatform) {
		this.operatePlatform = operatePlatform;
	}

	/**
	 * The accessor names getoS and setoS follow the field name oS.
	 */
	public String getoS() {
		return oS;
	}

	public void setoS(String oS) {
		this.oS = oS;
	}

	public String getMachineType() {
		return machineType;
	}

	public void setMachineType(String machineType) {
		this.machineType = machineType;
	}

	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	@Override
	public String toString() {
		return "LastOSInfo [operatePlatform=" + operatePlatform + ", oS="
				+ oS + ", machineType=" + machineType + ", lastLoginDate="
				+ lastLoginDate + "]";
	}

}
