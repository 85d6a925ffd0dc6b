/*
 * Handles the reply to the service key check for MeasureOperationApi. Initialization succeeds only
 * when the code is 2000 and data.status is true. In that case the static initialized flag is set,
 * appVersion takes data.url and the listener gets onInitialized. A false status clears the flag,
 * and any other code reports initBean.message without touching the flag.
 */
package com.solrono.sdk.measureoperationapi;

import com.solrono.sdk.bean.InitBean;
import com.solrono.sdk.module.http.IDataCallback;

class InitCallback implements IDataCallback<InitBean> {
    final MeasureOperationApi measureOperationApi;

    @Override
	public void onSuccess(InitBean initBean) {
        if (initBean.code == 2000) {
            if(initBean.data.status){
                MeasureOperationApi.initialized=true;
                MeasureOperationApi.appVersion=initBean.data.url;
                measureOperationApi.initialListener.onInitialized(initBean.code);
            }else{
                MeasureOperationApi.initialized=false;
                measureOperationApi.initialListener.onInitialFail(initBean.message);
            }
        }else{
            measureOperationApi.initialListener.onInitialFail(initBean.message);
        }
    }

    @Override
	public void onFail(String errorMsg, int rct) {
        // A failed request always clears the flag, and the listener is told only if one is set.
        MeasureOperationApi.initialized=false;
        if (measureOperationApi.initialListener != null) measureOperationApi.initialListener.onInitialFail(errorMsg);
    }

    InitCallback(MeasureOperationApi measureOperationApi) {
        this.measureOperationApi = measureOperationApi;
    }
}
