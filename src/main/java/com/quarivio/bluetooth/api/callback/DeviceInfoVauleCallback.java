/*
 * Listener receiving a DeviceInfoVaule key together with its value as a string.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.DeviceInfoVaule;

public interface DeviceInfoVauleCallback {
	void deviceInfoVauleCallback(DeviceInfoVaule type,String vaule);
}
