/*
 * Listener notified of each BluetoothDeviceState change; BluetoothSettings holds the single slot.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.BluetoothDeviceState;

public interface BluetoothStateCallback {
	void btStateCallback(BluetoothDeviceState state);
}
