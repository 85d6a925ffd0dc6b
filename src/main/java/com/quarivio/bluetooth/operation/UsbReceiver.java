/*
 * Reacts to USB attach and detach broadcasts by recording the new state in
 * BluetoothSettings.usbState and passing it to BluetoothSettings.usbStateListener when one is set.
 * On detach it first asks the USB service for the current connectType, held in UsbOperation's
 * static fields, to close. Any other action is ignored.
 */
package com.quarivio.bluetooth.operation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.quarivio.bluetooth.api.enumdefined.DeviceConnectType;
import com.quarivio.bluetooth.api.enumdefined.UsbDeviceState;
import com.quarivio.bluetooth.common.BluetoothSettings;

/**
 * ************************************************************************
 * 
 * @Title: UsbReceiver
 * @Description: USB Receiver
 * ************************************************************************
 */
final class UsbReceiver extends BroadcastReceiver {

	UsbReceiver(UsbOperation usbOperation) {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Each equals call is made on the constant, so a null action matches neither branch
		// instead of throwing.
		String action = intent.getAction();

		// Attach only records and reports the state; no device is opened from here.
		if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
			intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			Log.e("UsbOperation", "--1 mUsbReceiver ACTION_USB_DEVICE_ATTACHED ------USB设备插入---");

			// 当前Usb状态
			BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Install;

			// 更新usb状态
			if (BluetoothSettings.usbStateListener != null) {
				BluetoothSettings.usbStateListener
						.usbStateCallback(BluetoothSettings.usbState);
			}
		} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
			intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			Log.e("UsbOperation", "--2 mUsbReceiver ACTION_USB_DEVICE_DETACHED -------USB设备拔出---");
			// Sdk 请求关闭Usb

			if (BluetoothSettings.connectType == DeviceConnectType.use_Common_Usb) {
				if (UsbOperation.usbControlService != null)
					UsbOperation.usbControlService.scheduleClose();
			} else if (BluetoothSettings.connectType == DeviceConnectType.use_Serial_Usb) {
				if (UsbOperation.usbSerialService != null)
					UsbOperation.usbSerialService.requestClose();
			}

			// 当前Usb状态
			BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Uninstall;

			// 更新usb状态
			if (BluetoothSettings.usbStateListener != null) {
				BluetoothSettings.usbStateListener
						.usbStateCallback(BluetoothSettings.usbState);
			}
		}
	}
}
