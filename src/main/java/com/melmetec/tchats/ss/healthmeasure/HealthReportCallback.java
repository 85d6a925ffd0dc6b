/*
 * Handles the SDK's answer to a health report request. A result flagged as failed is routed
 * through onFail, so both kinds of failure show the same message, and a good result is turned back
 * into JSON for the activity.
 */
package com.melmetec.tchats.ss.healthmeasure;

import com.google.gson.Gson;
import com.solrono.sdk.bean.HealthReportMainResult;
import com.solrono.sdk.module.http.IDataCallback;

/**
 * Answer to the report upload: the report is written to response.txt and handed to the page.
 */
class HealthReportCallback implements IDataCallback<HealthReportMainResult> {
	final TCXYBaseActivity activity;

	HealthReportCallback(TCXYBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HealthReportMainResult result) {
		if (!result.success) {
			onFail(result.message, result.code);
			return;
		}
		// Serialising the result again with Gson gives the activity one JSON string that it both
		// stores and passes to the page.
		String json = new Gson().toJson(result);
		activity.saveResponse(json);
		activity.onInfoMessage(json);
	}

	@Override
	public void onFail(String errMsg, int rct) {
		activity.showMessage("上传报告失败");
		activity.onErrorMessage(errMsg);
	}
}
