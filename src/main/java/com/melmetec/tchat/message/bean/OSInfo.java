/*
 * Holds the device details sent on a successful login: platform, OS version, machine type, IMEI,
 * longitude, latitude and major version, all as strings.
 */
package com.melmetec.tchat.message.bean;

/** 登录成功的操作系统信息Bean */
public class OSInfo {

	private String operatePlatform; //操作平台
	private String oS;	//操作系统版本
	private String machineType;	//机器型号
	private String IMEI;	//手机特征码
	/**
	 * Longitude and latitude are strings with no numeric parsing or range check here.
	 */
	private String longitude;	//经度
	private String latitude; //纬度
	private String lVersion;	//大版本信息

	public String getOperatePlatform() {
		return operatePlatform;
	}

	public void setOperatePlatform(String operatePlatform) {
		this.operatePlatform = operatePlatform;
	}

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

	public String getIMEI() {
		return IMEI;
	}

	/**
	 * The parameter name differs in case from the field, so the plain assignment reaches the field
	 * without this.
	 */
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getlVersion() {
		return lVersion;
	}

	public void setlVersion(String lVersion) {
		this.lVersion = lVersion;
	}

	@Override
	public String toString() {
		// The text includes the IMEI and location, so anything that prints this object carries
		// them too.
		return "OSInfo [operatePlatform=" + operatePlatform + ", oS=" + oS
				+ ", machineType=" + machineType + ", IMEI=" + IMEI
				+ ", longitude=" + longitude + ", latitude=" + latitude + ", lVersion=" + lVersion + "]";
	}
	
}
