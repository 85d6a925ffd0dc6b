/*
 * Adapter from the Bluetooth SDK's state callback to the shared measuring activity: each device
 * state goes unchanged to onBluetoothStateChanged.
 */
package com.melmetec.tchats.ss.healthmeasure;

import com.quarivio.bluetooth.api.callback.BluetoothStateCallback;
import com.quarivio.bluetooth.api.enumdefined.BluetoothDeviceState;

class BluetoothStateListener implements BluetoothStateCallback {
	final TCXYBaseActivity activity;

	BluetoothStateListener(TCXYBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void btStateCallback(BluetoothDeviceState state) {
		activity.onBluetoothStateChanged(state);
	}
}
