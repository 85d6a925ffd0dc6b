/*
 * Init callback for the measure SDK. It decides success by asking the SDK's isInitialized, not by
 * looking at the code it receives.
 */
package com.melmetec.tchats.ss.healthmeasure;

import com.solrono.sdk.measureoperationapi.MeasureOperationApi;

/**
 * Reports the SDK's start: a refused service key also arrives through onInitialized, with the
 * server's code.
 */
class InitialListener implements MeasureOperationApi.Initial {
	final TCXYBaseActivity activity;

	InitialListener(TCXYBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInitialized(int rct) {
		if (MeasureOperationApi.getInstance().isInitialized()) {
			activity.onInfoMessage("初始化成功");
		} else {
			// A refused start goes through onInitialFail with the code appended; for example, rct
			// 401 gives the failure text ending in 401.
			onInitialFail("初始化失败：" + rct);
		}
	}

	@Override
	public void onInitialFail(String errMsg) {
		activity.showMessage("测量服务初始化失败");
		activity.onErrorMessage(errMsg);
	}
}
