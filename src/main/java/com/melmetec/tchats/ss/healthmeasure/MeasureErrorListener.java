/*
 * Passes measurement errors from the Bluetooth SDK to the activity: each DeviceMeasureError
 * received goes unchanged to onDeviceError, on whatever thread the SDK calls from.
 */
package com.melmetec.tchats.ss.healthmeasure;

import com.quarivio.bluetooth.api.callback.DeviceMeasureErrorCallback;
import com.quarivio.bluetooth.api.enumdefined.DeviceMeasureError;

class MeasureErrorListener implements DeviceMeasureErrorCallback {
	final TCXYBaseActivity activity;

	MeasureErrorListener(TCXYBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void deviceMeasureErrorCallback(DeviceMeasureError error) {
		activity.onDeviceError(error);
	}
}
