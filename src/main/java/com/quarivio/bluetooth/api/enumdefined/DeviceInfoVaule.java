/*
 * Keys telling whether a DeviceInfoVauleCallback string is the MAC, name or version.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum DeviceInfoVaule {
	Info_Vaule_Key_Device_MAC,
	Info_Vaule_Key_Device_Name,
	Info_Vaule_Key_Device_Version;
}
