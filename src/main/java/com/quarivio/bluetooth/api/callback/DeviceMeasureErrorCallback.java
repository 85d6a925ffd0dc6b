/*
 * Listener receiving a DeviceMeasureError; stored in BluetoothSettings.deviceMeasureErrorListener.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.DeviceMeasureError;

public interface DeviceMeasureErrorCallback {
	void deviceMeasureErrorCallback(DeviceMeasureError type);
}
