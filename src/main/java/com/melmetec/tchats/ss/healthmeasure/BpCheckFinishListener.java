/*
 * Forwards each blood-pressure data package the SDK uploads after its value check, with the key
 * and raw bytes unchanged, to the activity's onMeasureDataPackage.
 */
package com.melmetec.tchats.ss.healthmeasure;

import com.quarivio.bluetooth.api.enumdefined.MeasureDataPackageKey;
import com.solrono.sdk.measureoperationapi.MeasureOperationApi;

class BpCheckFinishListener implements MeasureOperationApi.BPValueCheckFinishListener {
	final TCXYBaseActivity activity;

	BpCheckFinishListener(TCXYBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpLoadBPValue(MeasureDataPackageKey key, byte[] measureData) {
		activity.onMeasureDataPackage(key, measureData);
	}
}
