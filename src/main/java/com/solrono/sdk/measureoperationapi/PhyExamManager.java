/*
 * Builds the network requests for service-key checking, saving a report, listing a user's reports
 * page by page and fetching one report, then adds each to the shared queue from RequestManager.
 * Each method constructs its request with the URL and result bean class, the caller's
 * IDataCallback and its own arguments, then returns at once without waiting. Results reach the
 * caller only through that callback, typed to the bean class given. The manager passes itself into
 * every request it creates.
 */
package com.solrono.sdk.measureoperationapi;

import android.content.Context;

import com.solrono.sdk.bean.HealthReportMainResult;
import com.solrono.sdk.bean.InitBean;
import com.solrono.sdk.bean.MemberReportByDateListResult;
import com.solrono.sdk.module.http.IDataCallback;
import com.solrono.sdk.module.http.RequestManager;

public class PhyExamManager {
	private static PhyExamManager instance = null;

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call; the private constructor keeps other classes from making more.
	 */
	public static PhyExamManager getInstance() {
		if (instance == null) {
			instance = new PhyExamManager();
		}
		return instance;
	}

	private PhyExamManager() {
	}

	protected void checkServiceKey(final IDataCallback<InitBean> callback,
			final String platform, final String pkgName,
			final String serviceKey, final String sdkVersion, final String model) {

		ServiceKeyCheckRequest request = new ServiceKeyCheckRequest(this,
				1, Url.CHECK_SERVICE_KEY_URL, InitBean.class,
				callback, platform, pkgName, serviceKey, sdkVersion, model);

		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * The arguments are reordered for SaveReportRequest, which takes pulseResult, waveform,
	 * featureCode and bloodWave before thirdUserId; keep this mapping when changing either
	 * signature, since every value is a String and a swap still compiles.
	 */
	protected void saveReport(final IDataCallback<HealthReportMainResult> callback,
			final String thirdUserId, final String platform,
			final String pkgName, final String serviceKey,
			final String pulseResult, final String waveform, final String featureCode,
			final String deviceCode, final String bloodWave,
			final String reportId, final Context context) {

		SaveReportRequest request = new SaveReportRequest(this,
				1, Url.SAVE_REPORT_URL,
				HealthReportMainResult.class, callback, pulseResult, waveform,
				featureCode, bloodWave, thirdUserId, platform, pkgName,
				serviceKey, deviceCode, reportId,
				context);

		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * currentPage and pageSize go to the request unchanged, with no range check here.
	 */
	protected void queryReportsByDate(
			final IDataCallback<MemberReportByDateListResult> callback,
			final String thirdUserId, final String platform,
			final String pkgName, final String serviceKey,
			final int currentPage, final int pageSize) {

		MemberReportListRequest request = new MemberReportListRequest(this,
				1, Url.REPORT_LIST_URL,
				MemberReportByDateListResult.class, callback, thirdUserId, platform, pkgName,
				serviceKey, currentPage, pageSize);

		RequestManager.getRequestQueue().add(request);
	}

	protected void getReport(
			final IDataCallback<HealthReportMainResult> callback, final String reportId) {

		ReportRequest request = new ReportRequest(this,
				1, Url.REPORT_URL,
				 HealthReportMainResult.class, callback,  reportId);

		RequestManager.getRequestQueue().add(request);
	}
}
