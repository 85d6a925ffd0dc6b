/*
 * Listener receiving a raw byte payload tagged by MeasureDataPackageKey; BluetoothSettings holds
 * one.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.MeasureDataPackageKey;

public interface MeasureDataPackageCallback {
	void  measureDataPackageCallback(MeasureDataPackageKey type, byte[] vaule);
}
