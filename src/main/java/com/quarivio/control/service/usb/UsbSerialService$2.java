package com.quarivio.control.service.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.quarivio.bluetooth.api.enumdefined.UsbDeviceState;
import com.quarivio.bluetooth.common.BluetoothDerviceType;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;

/**
 * Handles the permission broadcast requested by the search step. It opens the first kept port
 * whose device matches the ids, starts the reader, and reports the resulting state.
 */
class UsbSerialService$2 extends BroadcastReceiver {
	private UsbSerialService service;

	UsbSerialService$2(UsbSerialService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
		if (null != device) {
			Log.e(UsbSerialService.TAG, "------------------------mUsbReceiver----" + device.toString());
			Log.e(UsbSerialService.TAG, "------------------------mUsbReceiver----" + device.getClass());
		}
		if (UsbSerialService.ACTION_USB_PERMISSION.equals(action)) {
			Log.e(UsbSerialService.TAG, "--8 --------------------- --申请权限成功---getPackage=" + intent.getPackage());
			synchronized (this) {

				// When the extra is absent, the code treats it as a refusal.
				if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
					Log.e(UsbSerialService.TAG, "-------openUsbSerialPort----");
					UsbDevice device2 = null;
					if (service.ports != null && service.ports.size() > 0) {
						for (int i = 0; i < service.ports.size(); i++) {
							device2 = service.ports.get(i).getDriver().getDevice();
							if (device2.getProductId() == 60000 && device2.getVendorId() == 4292){
								// Any earlier port, connection or reader is torn down before the
								// new port is opened.
								service.releaseResources();
								
								service.port = service.ports.get(i);
								
								// Returns null when the device cannot be opened. In that case an
								// open error is reported, and port stays set even though it was
								// never opened.
								service.connection = service.usbManager.openDevice(device2);
								if (service.connection == null) {
									Log.e(UsbSerialService.TAG, "-------Opening device failed-----");
									BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Open_Error;
									if (BluetoothSettings.usbStateListener != null) {
										BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
									}
									return;
								}
								
								try {
									service.port.open(service.connection);
									// Sets the line to 115200 baud, 8 data bits, one stop bit and
									// no parity. Both ends must use the same settings.
									service.port.setParameters(115200, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
									
									
									Log.e(UsbSerialService.TAG, "CD  - Carrier Detect=" + service.port.getCD());
									Log.e(UsbSerialService.TAG, "CTS - Clear To Send=" + service.port.getCTS());
									Log.e(UsbSerialService.TAG, "DSR - Data Set Ready="+ service.port.getDSR());
									Log.e(UsbSerialService.TAG, "DTR - Data Terminal Ready="+ service.port.getDTR());

									Log.e(UsbSerialService.TAG, "DSR - Data Set Ready="+ service.port.getDSR());
									Log.e(UsbSerialService.TAG, "RI  - Ring Indicator="+ service.port.getRI());
									Log.e(UsbSerialService.TAG, "RTS - Request To Send="+ service.port.getRTS());
									
									// Always true at this point, because releaseResources nulled
									// readThread just above.
									if (service.readThread==null) {
										service.readThread = new UsbSerialService$UsbReadThread(service);
										service.readThread.start();
									}

									if (BluetoothSettings.deviceType == BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI) {
										Log.e("Dvn Debug","-------------------GetDeviceVersion-----retrieveDeviceVersion");
										HPProtocalManager.getInstance().retrieveDeviceVersion();
									}
									
									// Open is reported to listeners 500 ms later, through the
									// handler.
									service.handler.sendEmptyMessageDelayed(UsbSerialService.Message_openUsbSerialPort, 500);
									
								} catch (IOException e) {
									Log.e(UsbSerialService.TAG, "---------open Usb Serial Port-----------");
									Log.e(UsbSerialService.TAG, "Error setting up device: " + e.getMessage());
									try {
										service.port.close();
									} catch (IOException e2) {
										// Ignore.
									}
									service.port = null;

									BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Open_Error;
									if (BluetoothSettings.usbStateListener != null) {
										BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
									}

									return;
								}
								
								// Only the first matching port is tried.
								return;
							}
						}
							
					} else {
						Log.e(UsbSerialService.TAG, "-------mUsbSerialPortList.size = 0-----");
					}
					
					// no matching port was found
					BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Not_Find;
					if (BluetoothSettings.usbStateListener != null) {
						BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
					}

				} else {

					Log.e(UsbSerialService.TAG, "--10 ---------------------------------申请权限被拒绝-----");
					BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Not_Permissions;
					if (BluetoothSettings.usbStateListener != null) {
						BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
					}

				}
			}
		}
	}
}
