/*
 * Listener receiving a SpO2MeasureExpError; stored in
 * BluetoothSettings.spO2MeasureExpErrorListener.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.SpO2MeasureExpError;

public interface SpO2MeasureExpErrorCallback {
	void spO2MeasureExpErrorCallback(SpO2MeasureExpError type);
}
