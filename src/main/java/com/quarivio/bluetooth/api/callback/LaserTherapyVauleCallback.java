/*
 * Listener receiving a LaserTherapyVauleKey with its value as a string; BluetoothSettings holds
 * one.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.LaserTherapyVauleKey;

public interface LaserTherapyVauleCallback {
	void laserTherapyVauleCallback(LaserTherapyVauleKey type, String vaule);
}
