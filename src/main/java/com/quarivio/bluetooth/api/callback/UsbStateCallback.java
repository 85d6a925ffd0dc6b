/*
 * Listener notified of UsbDeviceState changes; stored in BluetoothSettings.usbStateListener.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.UsbDeviceState;

public interface UsbStateCallback {
	void usbStateCallback(UsbDeviceState state);
}
