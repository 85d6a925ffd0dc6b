/*
 * Finishes a health report upload for MeasureOperationApi. On success and on failure it first
 * clears the api's inUploadData flag, then forwards the outcome to healthReportCallback if one is
 * set. Because the flag is cleared first, it is reset even when the forwarded callback throws.
 */
package com.solrono.sdk.measureoperationapi;

import com.solrono.sdk.bean.HealthReportMainResult;
import com.solrono.sdk.module.http.IDataCallback;

class HealthReportResultCallback implements IDataCallback<HealthReportMainResult> {
    final MeasureOperationApi measureOperationApi;

    @Override
	public void onSuccess(HealthReportMainResult healthReportMainResult) {
        measureOperationApi.inUploadData=false;
        if(measureOperationApi.healthReportCallback!=null){
            measureOperationApi.healthReportCallback.onSuccess(healthReportMainResult);
        }
    }

    @Override
	public void onFail(String errorMsg, int rct) {
        measureOperationApi.inUploadData=false;
        if(measureOperationApi.healthReportCallback!=null){
            measureOperationApi.healthReportCallback.onFail(errorMsg, rct);
        }
    }

    HealthReportResultCallback(MeasureOperationApi measureOperationApi) {
        this.measureOperationApi = measureOperationApi;
    }
}
