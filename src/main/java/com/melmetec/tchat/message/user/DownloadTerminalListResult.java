/*
 * Server response with a device list, where each TlInfo holds an identifier, platform, OS, model,
 * coordinates and last login time. handleMessage puts a non-null list into MemoryCache under the
 * fixed key "DownloadDeviceList", replacing whatever was cached there. A null list leaves the
 * earlier cached value in place. No getRet() check is made, so the list is cached whatever the
 * return code.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 * 
 * @ClassName: DownloadTerminalListResult 
 * @Description: 服务器向客户端下载所有在线设备列表
 *
 */
public class DownloadTerminalListResult extends WiMessage {
	private ArrayList<TlInfo> tlInfoList;

	public DownloadTerminalListResult() {
		super(5161);
	}

	public ArrayList<TlInfo> getTlInfoList() {
		return tlInfoList;
	}

	public void setTlInfoList(ArrayList<TlInfo> tlInfoList) {
		this.tlInfoList = tlInfoList;
	}

	@Override
	public void handleMessage() {
		if (tlInfoList != null){
			// The list reference itself is cached, so later changes made through this object's
			// list are visible to cache readers.
			MemoryCache.getInstance().putValue("DownloadDeviceList", tlInfoList);
		}
	}

	@Override
	public String toString() {
		return "DownloadTerminalListResult [tlInfoList=" + tlInfoList + "]";
	}

	/**
	 * Static nested data holder; all fields stay null or 0 until set.
	 */
	public static class TlInfo {
		private String IMEI;
		private String operatePlatform; // 操作平台
		private String oS; // 系统版本
		private String machineType; // 设备型号
		/**
		 * Coordinates are kept as strings and passed through without parsing.
		 */
		private String longitude; // 经度
		private String latitude; // 纬度
		/**
		 * Held as a 32-bit int exactly as received; no conversion happens here.
		 */
		private int lastLgTime; // 最后登录时间

		public String getIMEI() {
			return IMEI;
		}

		public void setIMEI(String iMEI) {
			IMEI = iMEI;
		}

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

		public int getLastLgTime() {
			return lastLgTime;
		}

		public void setLastLgTime(int lastLgTime) {
			this.lastLgTime = lastLgTime;
		}

		@Override
		public String toString() {
			return "TlInfo [IMEI=" + IMEI + ", operatePlatform="
					+ operatePlatform + ", oS=" + oS + ", machineType="
					+ machineType + ", longitude=" + longitude + ", latitude="
					+ latitude + ", lastLgTime=" + lastLgTime + "]";
		}
	}
}
