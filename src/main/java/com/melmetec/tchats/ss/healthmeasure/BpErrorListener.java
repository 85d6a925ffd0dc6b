/*
 * Hands each blood-pressure measuring error from the SDK straight to the activity's
 * onBpMeasureError, with no handling of its own.
 */
package com.melmetec.tchats.ss.healthmeasure;

import com.quarivio.bluetooth.api.callback.BpMeasureErrorCallback;
import com.quarivio.bluetooth.api.enumdefined.BpMeasureError;

class BpErrorListener implements BpMeasureErrorCallback {
	final TCXYBaseActivity activity;

	BpErrorListener(TCXYBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bpMeasureErrorCallback(BpMeasureError error) {
		activity.onBpMeasureError(error);
	}
}
