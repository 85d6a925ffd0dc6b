/*
 * Routes outgoing bytes to a USB device through one of two static services, a plain USB one and a
 * serial one, chosen on each call by BluetoothSettings.connectType. newUsbService creates the
 * service for the current type. openUsbDevice registers an attach/detach receiver and starts
 * opening or searching, and closeUsbDevice closes the device and drops the receiver. setSdkSender
 * hands the single instance to the protocol manager chosen by BluetoothSettings.deviceType. The
 * static services are shared with UsbReceiver, which closes them on detach.
 */
package com.quarivio.bluetooth.operation;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.quarivio.bluetooth.api.enumdefined.DeviceConnectType;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.sdk.blood.BloodProtocalManager;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;
import com.quarivio.control.service.usb.UsbControlService;
import com.quarivio.control.service.usb.UsbSerialService;

/**
 * ************************************************************************
 * 
 * @Title: UsbOperation
 * @Description: USB连接设备操作调用
 * ************************************************************************
 */
public final class UsbOperation implements IBlueToothDataSender {

	// usb设备插拔的广播处理
	private BroadcastReceiver usbReceiver = new UsbReceiver(this);

	// 唯一实例
	private static UsbOperation instance = null;

	// USB Control
	static UsbControlService usbControlService = null;
	/**
	 * Package-visible so UsbReceiver can close whichever service exists when a device is detached;
	 * each stays null until newUsbService runs for its type.
	 */
	static UsbSerialService usbSerialService = null;

	/**
	 * 获取UsbOpetation实例
	 * */
	public static UsbOperation getInstance() {
		Log.e("UsbOperation", "------UsbOperation----getInstance----");
		// 设置单例模式
		if (instance == null) {
			// Building the instance also builds its UsbReceiver, but registration happens only in
			// openUsbDevice.
			instance = new UsbOperation();
		}
		return instance;
	}

	/**
	 * new UsbControlService 
	 * */
	public static void newUsbService() {
		Log.e("UsbOperation", "------newUsbService--------");
		// Only the service for the current connectType is made, and only once; any other type
		// creates nothing. Switching type later creates the second service and keeps the first.
		if (BluetoothSettings.connectType == DeviceConnectType.use_Common_Usb) {
			if (usbControlService == null)
				usbControlService = new UsbControlService(
						BluetoothSettings.context);
		} else if (BluetoothSettings.connectType == DeviceConnectType.use_Serial_Usb) {
			if (usbSerialService == null)
				usbSerialService = new UsbSerialService(
						BluetoothSettings.context);
		}
	}

	/**
	 * 添加Usb设备插拔的广播处理并打开Usb设备
	 * */
	public final void openUsbDevice() {

		// 注册USB插拔广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		try {
			// Unregistering first keeps a repeated open from registering the receiver twice. On
			// the first open it was never registered, so Android's IllegalArgumentException is
			// caught and only printed.
			BluetoothSettings.context.unregisterReceiver(usbReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		BluetoothSettings.context.registerReceiver(usbReceiver, filter);
		Log.e("UsbOperation", "------openUsbDevice--------");
		// 扫描Usb设备

		if (BluetoothSettings.connectType == DeviceConnectType.use_Common_Usb) {
			// If newUsbService has not run for this type, the receiver is registered but no device
			// is opened.
			if (usbControlService != null)
				usbControlService.scheduleOpen();
		} else if (BluetoothSettings.connectType == DeviceConnectType.use_Serial_Usb) {
			if (usbSerialService != null)
				usbSerialService.searchDevices();
		}
	}

	/**
	 * 用于关闭Usb设备
	 * */
	public final void closeUsbDevice() {
		// 关闭usb设备

		Log.e("UsbOperation", "-------closeUsbDevice --");
		if (BluetoothSettings.connectType == DeviceConnectType.use_Common_Usb) {
			if (usbControlService != null)
				usbControlService.scheduleClose();
		} else if (BluetoothSettings.connectType == DeviceConnectType.use_Serial_Usb) {
			if (usbSerialService != null)
				usbSerialService.requestClose();
		}

		// 移除Usb设备插拔的广播处理
		try {
			// Runs after the close request; an unregistered receiver raises
			// IllegalArgumentException, which is caught, so a second close does not throw.
			BluetoothSettings.context.unregisterReceiver(usbReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置数据处理者
	 */
	public final void setSdkSender() {
		Log.e("UsbOperation",
				"---2---setSdkSender--------DeviceNameType="
						+ BluetoothSettings.deviceType);
		// Unlike the Bluetooth version, a default branch covers any other value, but a null
		// deviceType still throws NullPointerException at the switch.
		switch (BluetoothSettings.deviceType) {

		case XIAO_YUN_XIN_MAI_YI:
			HPProtocalManager.getInstance().setBluetoothSender(this);
			break;
		case MAI_PU_RUI_XUE_ZHI_YI:
			BloodProtocalManager.getInstance().setBluetoothSender(this);
			break;
		case BAI_JIE_XUE_TANG_YI:
			BloodProtocalManager.getInstance().setBluetoothSender(this);

			break;
		case OTHER_TEST_DERVICE:
			break;
		default:
			break;
		}
	}

	/**
	 * @Function: 向外部设备发送数据
	 * @Return: 发送是否成功
	 */
	@Override
	public final boolean sendBlueToothData(byte[] byteData) {
		Log.e("UsbOperation", "------sendBlueToothData--------");
		// Stays false when connectType is neither USB type or its service is missing; true only
		// means the bytes were handed to a service.
		boolean sent = false;
		if (BluetoothSettings.connectType == DeviceConnectType.use_Common_Usb) {
			if (usbControlService != null) {
				usbControlService.writeAsync(byteData);
				sent = true;
			}
		} else if (BluetoothSettings.connectType == DeviceConnectType.use_Serial_Usb) {
			if (usbSerialService != null) {
				usbSerialService.sendData(byteData);
				sent = true;
			}
		}
		return sent;
	}
}
