package com.solrono.sdk.measureoperationapi;

/**
 * <p>
 * 文件描述：请求接口
 * </p>
 */
public class Url {

	/**
	 * 接口根地址
	 */
	private static final String BASE_URL = "http://test.api.measure.example/";

	public static final String CHECK_SERVICE_KEY_URL = BASE_URL + "pulse/check3rdOrgServiceKey";
	public static final String SAVE_REPORT_URL =MeasureOperationApi.appVersion+ "/pulse/save3rdOrgCheckReport";
	public static final String REPORT_LIST_URL =MeasureOperationApi.appVersion+ "/pulse/getReportListBy3rdUserId";
	public static final String REPORT_URL =MeasureOperationApi.appVersion+ "/pulse/getReport";
}
