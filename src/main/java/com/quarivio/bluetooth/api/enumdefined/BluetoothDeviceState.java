/*
 * Connection states and support failures passed to BluetoothStateCallback as one value.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum BluetoothDeviceState {

	BT_STATE_CONNECTTING,
	BT_STATE_CONNECTED,
	BT_STATE_DIS_CONNECTED,
	BT_STATE_CONNECT_FAILE,
	BT_NOT_SUPPORT_BT,
	BT_NOT_SUPPORT_BLE,
	;
}
