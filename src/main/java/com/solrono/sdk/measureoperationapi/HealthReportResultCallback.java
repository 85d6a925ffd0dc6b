package com.solrono.sdk.measureoperationapi;

import com.solrono.sdk.bean.HealthReportMainResult;
import com.solrono.sdk.module.http.IDataCallback;

class HealthReportResultCallback implements IDataCallback<HealthReportMainResult> {
    final MeasureOperationApi measureOperationApi;

    @Override
	public void success(HealthReportMainResult healthReportMainResult) {
        measureOperationApi.inUploadData=false;
        if(measureOperationApi.healthReportCallback!=null){
            measureOperationApi.healthReportCallback.success(healthReportMainResult);
        }
    }

    @Override
	public void fial(String errorMsg) {
        measureOperationApi.inUploadData=false;
        if(measureOperationApi.healthReportCallback!=null){
            measureOperationApi.healthReportCallback.fial(errorMsg);
        }
    }

    HealthReportResultCallback(MeasureOperationApi measureOperationApi) {
        this.measureOperationApi = measureOperationApi;
    }
}
