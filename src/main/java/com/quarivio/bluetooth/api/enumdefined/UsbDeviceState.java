/*
 * Install, permission, lookup, open and close states delivered through UsbStateCallback, one per
 * call.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum UsbDeviceState {

	Usb_Device_Install,
	Usb_Device_Uninstall,
	
	Usb_Device_Not_Permissions,
	Usb_Device_Not_Find,
	Usb_Device_Open_Error,
	Usb_Device_Open,
	
	Usb_Device_Close,
	;
	
}
