package com.quarivio.control.service.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quarivio.bluetooth.api.enumdefined.UsbDeviceState;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.common.ByteUtils;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives one USB serial device: searching, permission and opening run through the handler and the
 * receiver, and writes are queued onto the handler before reaching the port.
 */
public class UsbSerialService {

	Context context = null;
	UsbManager usbManager = null;
	UsbSerialService$UsbReadThread readThread = null;
	Handler handler = new UsbSerialService$1(this);
	
	BroadcastReceiver usbReceiver = new UsbSerialService$2(this);
	
	
	
	List<UsbSerialPort> ports = new ArrayList<UsbSerialPort>();
	UsbDeviceConnection connection;
	UsbSerialPort port = null;
	static final String TAG = "Usb_Serial_Service";
	static final String ACTION_USB_PERMISSION = "com.quarivio.control.service.usb.USB_PERMISSION";
	
	public UsbSerialService(Context c) {
		Log.e(TAG, "------UsbControlService--------");
		this.context = c;
	}
	
	public final void searchDevices() {
		// The search runs 500 ms later on the handler's thread, so repeated calls queue repeated
		// searches.
		handler.sendEmptyMessageDelayed(Message_openUsbDevice, 500);
	}
	
	public final void sendData(byte[] data) {
		Log.e(TAG, "---1---usbWrite--Bytes=" + ByteUtils.bytesToSpacedHex(data));
		// The bytes travel in a Bundle under "writeData", the key the handler reads back in the
		// write case.
		Message msg = new Message();
		msg.what = Message_usbWrite;

		Bundle bundle = new Bundle();
		bundle.putByteArray("writeData", data);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	/**
	 * Synchronized so that writes from different threads do not interleave on the port. With no
	 * open port the data is dropped without notice.
	 */
	final synchronized void writeToPort(byte[] data) {
		int retBytes = 0;

		Log.e(TAG, "---2---usb-----write--Bytes=" + ByteUtils.bytesToSpacedHex(data));

		if (port != null) {
			try {
				// Waits up to 1000 ms. A result of zero or less is only logged, and an IOException
				// is swallowed, so the caller never learns that a write failed.
				retBytes = port.write(data, 1000);
				if (retBytes > 0) {
					Log.e(TAG, "---3---usb--------write--retBytes=" + retBytes);
				} else {
					Log.e(TAG, "==========发送失败====>");
				}
			} catch (IOException e) {
				// Ignore.
			}
		}
	}
	
	/**
	 * Closes in a fixed order: stop the reader, close the port, then close the connection. Each
	 * field is nulled so a second call does nothing.
	 */
	final void releaseResources() {
		if (readThread != null) {
			Log.e(TAG, "-------handerCloseUsbDevice --mReadThread--close");
			// Only clears the loop flag. The thread ends after its current read returns, which can
			// take up to its 2000 ms timeout.
			readThread.stopReading();
			readThread = null;
		}
		
		if (port != null) {
			try {
				Log.e(TAG, "-------handerCloseUsbDevice --0----mUsbSerialPort-close--");
				port.close();
			} catch (IOException e2) {
				// Ignore.
			}
			port = null;
		}
		
		if (connection != null) {
			Log.e(TAG, "-------handerCloseUsbDevice -1--mDeviceConnection-close--");
			connection.close();
			connection = null;
		}
		
		
	}
	
	/**
	 * start close all
	 */
	public final void requestClose() {
		Log.e(TAG, "-------closeUsbDevice --");
		// Runs 200 ms later on the handler's thread, where disconnect does the actual teardown.
		handler.sendEmptyMessageDelayed(UsbSerialService_handlerCloseUsbDevice, 200);
	}
	
	public final void disconnect() {
		releaseResources();
		
		try {
			// Throws IllegalArgumentException when the receiver was never registered, for example
			// when no device matched. That case is caught so the state callback below still runs.
			BluetoothSettings.context.unregisterReceiver(usbReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Close;
		if (BluetoothSettings.usbStateListener != null) {
			Log.e(TAG, "-------handerCloseUsbDevice --close--mUsbState =" + UsbDeviceState.Usb_Device_Close);
			BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
		}
		
	}
	
	/**
	 * Message codes for the handler in UsbSerialService$1. They must stay distinct.
	 */
	final static int Message_openUsbDevice    = 0x1003;
	final static int Message_openUsbSerialPort    = 0x1005;
	final static int Message_usbWrite     		 = 0x1002;
	final static int UsbSerialService_handlerCloseUsbDevice = 0x1004;
	final static int UsbSerialService_handlerReadDate = 0x1001;
	
	
}
