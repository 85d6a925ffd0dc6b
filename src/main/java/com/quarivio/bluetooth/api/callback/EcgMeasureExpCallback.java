/*
 * Listener receiving an EcgMeasureExp; stored in BluetoothSettings.ecgMeasureExpListener.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.EcgMeasureExp;

public interface EcgMeasureExpCallback {
	void ecgMeasureExpCallback(EcgMeasureExp type);
}
