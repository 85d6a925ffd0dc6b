/*
 * Listener receiving a BloodMeasureVauleKey and its string value; BluetoothSettings holds one.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.BloodMeasureVauleKey;

public interface BloodMeasureVauleCallback {
	void bloodMeasureVauleCallback(BloodMeasureVauleKey type, String vaule);
}
