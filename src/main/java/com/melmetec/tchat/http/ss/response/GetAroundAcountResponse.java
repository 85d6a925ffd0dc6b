/*
 * Gson bean for the reply listing users near the caller. It adds a list of rows to the inherited
 * BaseResponse fields, and each row is read through getters only.
 */
package com.melmetec.tchat.http.ss.response;

import java.util.List;

/**
 * Users near the caller (getAroundAcount).
 */
public class GetAroundAcountResponse extends BaseResponse {

	/**
	 * Gson leaves this null when the reply JSON has no data array, so callers should check it
	 * before iterating.
	 */
	private List<GetAroundAcountResponseData> data;

	public List<GetAroundAcountResponseData> getData() {
		return data;
	}

	public static class GetAroundAcountResponseData {
		private String name;
		private String sex;
		private String sign;
		private String image;
		/** In kilometres. */
		private double distance;
		private String kxid;

		public String getName() {
			return name;
		}

		public String getSex() {
			return sex;
		}

		public String getSign() {
			return sign;
		}

		public String getImage() {
			return image;
		}

		public double getDistance() {
			return distance;
		}

		public String getKxid() {
			return kxid;
		}
	}
}
