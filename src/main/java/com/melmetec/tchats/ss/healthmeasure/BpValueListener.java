/*
 * Passes each blood-pressure reading, given as the SDK's value kind plus its string, on to the
 * activity's onBpMeasureValue without changing either.
 */
package com.melmetec.tchats.ss.healthmeasure;

import com.quarivio.bluetooth.api.enumdefined.BpMeasureVaule;
import com.solrono.sdk.measureoperationapi.MeasureOperationApi;

class BpValueListener implements MeasureOperationApi.BPVauleListener {
	final TCXYBaseActivity activity;

	BpValueListener(TCXYBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void ongetBPValue(BpMeasureVaule bpValue, String vauleVal) {
		activity.onBpMeasureValue(bpValue, vauleVal);
	}
}
