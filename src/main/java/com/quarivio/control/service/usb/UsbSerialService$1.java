package com.quarivio.control.service.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quarivio.bluetooth.api.enumdefined.UsbDeviceState;
import com.quarivio.bluetooth.common.BluetoothDerviceType;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.sdk.blood.BloodProtocalManager;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.util.List;

/**
 * Runs every USB step on one thread, so writes, opening and closing are serialized with one
 * another.
 */
class UsbSerialService$1 extends Handler {
	private UsbSerialService service;

	UsbSerialService$1(UsbSerialService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		byte[] data = null;
		switch (msg.what) {
		
			case UsbSerialService.Message_usbWrite: {
				Bundle bundle = msg.getData();
				byte data2[] = bundle.getByteArray("writeData");
				service.writeToPort(data2);
				
				break;
			}
			case UsbSerialService.Message_openUsbDevice:{
				service.usbManager = (UsbManager) service.context.getSystemService(Context.USB_SERVICE);
				Log.e(UsbSerialService.TAG, "-----------------" + service.usbManager.getDeviceList().size());
				
				// The probe lists only devices that have a known serial driver. Other attached
				// devices never appear here, even if they show up in getDeviceList.
				List<UsbSerialDriver> tmpPorts = UsbSerialProber.getDefaultProber().findAllDrivers(service.usbManager);
				
				if (!tmpPorts.isEmpty()) {
					Log.e(UsbSerialService.TAG, "-----------mManager.getDeviceList()= " + tmpPorts.size());
					
					// Cleared before every search, so a failed search leaves no stale ports
					// behind.
					service.ports.clear();
					UsbDevice dev = null;
					for (final UsbSerialDriver driver : tmpPorts) {
						final List<UsbSerialPort> ports2 = driver.getPorts();
						Log.e(UsbSerialService.TAG, String.format("+ %s: %s port%s",driver, Integer.valueOf(ports2.size()), ports2.size() == 1 ? "" : "s"));
						UsbDevice driverDevice = driver.getDevice();
						Log.e(UsbSerialService.TAG, "--device.toString =" + driverDevice.toString());
						// Only the first driver whose device has product id 60000 and vendor id
						// 4292 is used. All of its ports are kept for the receiver, which picks
						// one once permission is granted.
						if (driverDevice.getProductId() == 60000 && driverDevice.getVendorId() == 4292){
							service.ports.addAll(ports2);
							dev = driverDevice;
							break;
						}
					}
					
					if (dev != null) {
						Log.e(UsbSerialService.TAG, "--------device---申请权限-------ApplicationAuthority");
						// The permission result comes back as a broadcast with the
						// ACTION_USB_PERMISSION action. The receiver is registered just before the
						// request so that this broadcast is not missed.
						PendingIntent intent = PendingIntent.getBroadcast(service.context, 0, new Intent(UsbSerialService.ACTION_USB_PERMISSION), 0);
						IntentFilter filter = new IntentFilter(UsbSerialService.ACTION_USB_PERMISSION);
						// Registered again on every successful search, but disconnect unregisters
						// it only once.
						service.context.registerReceiver(service.usbReceiver, filter);
						service.usbManager.requestPermission(dev, intent);
					} else {
						// no driver matches the expected product and vendor id
						BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Not_Find;
						if (BluetoothSettings.usbStateListener != null) {
							BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
						}
					}
					
				} else {
					Log.e(UsbSerialService.TAG, "----------------mManager.getDeviceList()= 0-------");
					BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Not_Find;
					if (BluetoothSettings.usbStateListener != null) {
						BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
					}
				}
				
				break;
			}
			case UsbSerialService.Message_openUsbSerialPort: {
				BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Open;
				if (BluetoothSettings.usbStateListener != null) {
					BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
				}
				break;
			}
			case UsbSerialService.UsbSerialService_handlerCloseUsbDevice:{
				service.disconnect();
				break;
			}
			case UsbSerialService.UsbSerialService_handlerReadDate: {
				// arg1 carries the byte count from the read thread, and obj carries a copy of the
				// bytes sized exactly to that count.
				if (msg.arg1 > 0) {
					data = (byte[]) msg.obj;
					if (data != null && data.length > 0) {
						
						// Received bytes are passed to a parser only for these two device types.
						// For any other type they are dropped.
						if (BluetoothSettings.deviceType ==  BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI) {
							
							HPProtocalManager.getInstance().parseReceivedData(data);
							
						}else if (BluetoothSettings.deviceType ==  BluetoothDerviceType.MAI_PU_RUI_XUE_ZHI_YI) {
							BloodProtocalManager.getInstance().parseMprBtjdBloodData(data);
						}
						
					} else {
						Log.e(UsbSerialService.TAG,"-------------->接收,date=0");
					}
				}
				break;
				
			}
		}
		// The base Handler implementation does nothing, so this call has no effect.
		super.handleMessage(msg);
	}
}
