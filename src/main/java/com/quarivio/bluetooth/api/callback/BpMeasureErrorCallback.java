/*
 * Listener receiving a BpMeasureError; stored in BluetoothSettings.bpMeasureErrorListener.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.BpMeasureError;

public interface BpMeasureErrorCallback {
	void bpMeasureErrorCallback(BpMeasureError type);
}
