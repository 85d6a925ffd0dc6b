/*
 * Gson bean for the hospitals-of-a-city reply: a list of name and numeric id pairs beside the
 * BaseResponse status.
 */
package com.melmetec.tchat.http.ss.response;

import java.util.List;

/**
 * Hospitals of a city (hospitals).
 */
public class QueryHospitalsResponse extends BaseResponse {

	private List<HospitalInfo> data;

	public List<HospitalInfo> getData() {
		return data;
	}

	public static class HospitalInfo {
		private String hospitalName;
		/**
		 * Gson fills this from a JSON key spelled exactly like the field.
		 */
		private int hospitalid;

		public String getHospitalName() {
			return hospitalName;
		}

		public int getHospitalid() {
			return hospitalid;
		}
	}
}
