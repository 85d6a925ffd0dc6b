/*
 * Drives a USB serial link to one device through the usb-serial-for-android library, with probing,
 * writing, read dispatch and closing all run as messages on one Handler bound to the creating
 * thread's Looper. searchDevices posts a delayed probe that finds the driver with a fixed product
 * and vendor id, keeps its ports and asks for USB permission. The broadcast receiver then opens
 * the port at 115200 8N1, starts a background reader and reports state. Read chunks return as
 * handler messages and go to the parser chosen by BluetoothSettings.deviceType. Each state change
 * is written to the shared BluetoothSettings.usbState and pushed to its listener, and requestClose
 * or a failing reader leads to disconnect.
 */
package com.quarivio.control.service.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quarivio.bluetooth.api.enumdefined.UsbDeviceState;
import com.quarivio.bluetooth.common.BluetoothDerviceType;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.common.ByteUtils;
import com.quarivio.bluetooth.sdk.blood.BloodProtocalManager;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UsbSerialService {

	Context context = null;
	UsbManager usbManager = null;
	UsbReadThread readThread = null;
	/**
	 * Because the reader thread posts here, protocol parsing, writes and teardown all run on the
	 * Handler's thread, one message at a time, in posting order.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			byte[] data = null;
			switch (msg.what) {
		
				// The bytes travel in the message Bundle under the "writeData" key that sendData
				// uses, so both keys must match.
				case Message_usbWrite: {
					Bundle bundle = msg.getData();
					byte data2[] = bundle.getByteArray("writeData");
					writeToPort(data2);
				
					break;
				}
				case Message_openUsbDevice:{
					usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
					Log.e(TAG, "-----------------" + usbManager.getDeviceList().size());
				
					// An empty list means no attached device has a serial chip the default prober
					// recognises.
					List<UsbSerialDriver> drivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);
				
					if (!drivers.isEmpty()) {
						Log.e(TAG, "-----------mManager.getDeviceList()= " + drivers.size());
					
						// Cleared so a repeated search does not keep ports of an earlier device;
						// only the ports of the first matching driver are added, because the loop
						// breaks there.
						ports.clear();
						UsbDevice dev = null;
						for (final UsbSerialDriver driver : drivers) {
							final List<UsbSerialPort> ports2 = driver.getPorts();
							Log.e(TAG, String.format("+ %s: %s port%s",driver, Integer.valueOf(ports2.size()), ports2.size() == 1 ? "" : "s"));
							UsbDevice driverDevice = driver.getDevice();
							Log.e(TAG, "--device.toString =" + driverDevice.toString());
							if (driverDevice.getProductId() == 60000 && driverDevice.getVendorId() == 4292){
								ports.addAll(ports2);
								dev = driverDevice;
								break;
							}
						}
					
						if (dev != null) {
							Log.e(TAG, "--------device---申请权限-------ApplicationAuthority");
							// The intent is limited to this package, and FLAG_MUTABLE lets the
							// system fill in EXTRA_PERMISSION_GRANTED and EXTRA_DEVICE. The
							// receiver is registered before requestPermission so the answer cannot
							// arrive with no receiver in place.
							PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
							IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
							context.registerReceiver(usbReceiver, filter);
							usbManager.requestPermission(dev, intent);
						} else {
							// no driver matches the expected product and vendor id
							BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Not_Find;
							if (BluetoothSettings.usbStateListener != null) {
								BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
							}
						}
					
					} else {
						Log.e(TAG, "----------------mManager.getDeviceList()= 0-------");
						BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Not_Find;
						if (BluetoothSettings.usbStateListener != null) {
							BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
						}
					}
				
					break;
				}
				case Message_openUsbSerialPort: {
					BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Open;
					if (BluetoothSettings.usbStateListener != null) {
						BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
					}
					break;
				}
				// requestClose sends no object, so its close always runs; a reader sends itself,
				// and its close is dropped once releaseResources has set readThread to null or a
				// newer reader.
				case UsbSerialService_handlerCloseUsbDevice:{
					// A close sent by a reader that has since been replaced belongs to an older port.
					if (msg.obj == null || msg.obj == readThread) {
						disconnect();
					}
					break;
				}
				case UsbSerialService_handlerReadDate: {
					// arg1 carries the byte count and obj the copied array from the reader; chunks
					// for any other device type are read and dropped.
					if (msg.arg1 > 0) {
						data = (byte[]) msg.obj;
						if (data != null && data.length > 0) {
						
							if (BluetoothSettings.deviceType ==  BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI) {
							
								HPProtocalManager.getInstance().parseReceivedData(data);
							
							}else if (BluetoothSettings.deviceType ==  BluetoothDerviceType.MAI_PU_RUI_XUE_ZHI_YI) {
								BloodProtocalManager.getInstance().parseMprBtjdBloodData(data);
							}
						
						} else {
							Log.e(TAG,"-------------->接收,date=0");
						}
					}
					break;
				
				}
			}
			super.handleMessage(msg);
		}
	};
	
	BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The device extra is used only for logging; the port to open is taken from the saved
			// ports list.
			UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (null != device) {
				Log.e(TAG, "------------------------mUsbReceiver----" + device.toString());
				Log.e(TAG, "------------------------mUsbReceiver----" + device.getClass());
			}
			if (ACTION_USB_PERMISSION.equals(action)) {
				Log.e(TAG, "--8 --------------------- --申请权限成功---getPackage=" + intent.getPackage());
				synchronized (this) {

					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						Log.e(TAG, "-------openUsbSerialPort----");
						UsbDevice device2 = null;
						// The first saved port whose device has the expected ids is opened and the
						// method returns; falling out of the loop means no port matched.
						if (ports != null && ports.size() > 0) {
							for (int i = 0; i < ports.size(); i++) {
								device2 = ports.get(i).getDriver().getDevice();
								if (device2.getProductId() == 60000 && device2.getVendorId() == 4292){
									// Stops any previous reader and closes the previous port and
									// connection before the fields are reassigned, so an older
									// port cannot stay open.
									releaseResources();
								
									port = ports.get(i);
								
									connection = usbManager.openDevice(device2);
									if (connection == null) {
										Log.e(TAG, "-------Opening device failed-----");
										BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Open_Error;
										if (BluetoothSettings.usbStateListener != null) {
											BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
										}
										// Returns after reporting Usb_Device_Open_Error, with no
										// reader started.
										return;
									}
								
									try {
										port.open(connection);
										// 115200 baud, 8 data bits, 1 stop bit, no parity; the
										// device must use the same settings.
										port.setParameters(115200, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
									
									
										Log.e(TAG, "CD  - Carrier Detect=" + port.getCD());
										Log.e(TAG, "CTS - Clear To Send=" + port.getCTS());
										Log.e(TAG, "DSR - Data Set Ready="+ port.getDSR());
										Log.e(TAG, "DTR - Data Terminal Ready="+ port.getDTR());

										Log.e(TAG, "DSR - Data Set Ready="+ port.getDSR());
										Log.e(TAG, "RI  - Ring Indicator="+ port.getRI());
										Log.e(TAG, "RTS - Request To Send="+ port.getRTS());
									
										// releaseResources has just set readThread to null, so a
										// new reader starts for each opened port.
										if (readThread==null) {
											readThread = new UsbReadThread();
											readThread.start();
										}

										if (BluetoothSettings.deviceType == BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI) {
											Log.e("Dvn Debug","-------------------GetDeviceVersion-----retrieveDeviceVersion");
											HPProtocalManager.getInstance().retrieveDeviceVersion();
										}
									
										// Usb_Device_Open is reported 500 ms later by the handler,
										// not here.
										handler.sendEmptyMessageDelayed(Message_openUsbSerialPort, 500);
									
									} catch (IOException e) {
										Log.e(TAG, "---------open Usb Serial Port-----------");
										Log.e(TAG, "Error setting up device: " + e.getMessage());
										// Close errors are ignored here because the open has
										// already failed and the state below reports it.
										try {
											port.close();
										} catch (IOException e2) {
											// Ignore.
										}
										port = null;

										BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Open_Error;
										if (BluetoothSettings.usbStateListener != null) {
											BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
										}

										return;
									}
								
									return;
								}
							}
							
						} else {
							Log.e(TAG, "-------mUsbSerialPortList.size = 0-----");
						}
					
						// no matching port was found
						BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Not_Find;
						if (BluetoothSettings.usbStateListener != null) {
							BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
						}

					} else {

						Log.e(TAG, "--10 ---------------------------------申请权限被拒绝-----");
						BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Not_Permissions;
						if (BluetoothSettings.usbStateListener != null) {
							BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
						}

					}
				}
			}
		}
	};
	
	
	
	/**
	 * Filled by the probe on the handler thread and read later by the permission receiver.
	 */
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
		handler.sendEmptyMessageDelayed(Message_openUsbDevice, 500);
	}
	
	public final void sendData(byte[] data) {
		Log.e(TAG, "---1---usbWrite--Bytes=" + ByteUtils.bytesToSpacedHex(data));
		Message msg = new Message();
		msg.what = Message_usbWrite;

		Bundle bundle = new Bundle();
		bundle.putByteArray("writeData", data);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	/**
	 * A null port makes this a no-op; the write waits up to 1000 ms, and an IOException is dropped
	 * with nothing reported.
	 */
	final synchronized void writeToPort(byte[] data) {
		int retBytes = 0;

		Log.e(TAG, "---2---usb-----write--Bytes=" + ByteUtils.bytesToSpacedHex(data));

		if (port != null) {
			try {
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
	 * The reader is stopped first, then the port and then the connection are closed. stopReading
	 * only clears a flag, so the reader leaves after its current read of up to 2000 ms, or sooner
	 * when the closed port makes read fail.
	 */
	final void releaseResources() {
		if (readThread != null) {
			Log.e(TAG, "-------handerCloseUsbDevice --mReadThread--close");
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
		// The 200 ms delay lets writes already queued on the handler run before the port is
		// released.
		handler.sendEmptyMessageDelayed(UsbSerialService_handlerCloseUsbDevice, 200);
	}
	
	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
	 * caught and printed, so disconnect may run more than once.
	 */
	public final void disconnect() {
		releaseResources();
		
		try {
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
	 * Message codes for the handler above. They must stay distinct.
	 */
	final static int Message_openUsbDevice    = 0x1003;
	/**
	 * Codes 0x1001 to 0x1005 are spread over all five cases in handleMessage.
	 */
	final static int Message_openUsbSerialPort    = 0x1005;
	final static int Message_usbWrite     		 = 0x1002;
	final static int UsbSerialService_handlerCloseUsbDevice = 0x1004;
	final static int UsbSerialService_handlerReadDate = 0x1001;

	/**
	 * 设备读线程，从USB串口接收设备数据
	 */
	class UsbReadThread extends Thread {
	
		/**
		 * Written by stopReading from another thread and read by the loop in run.
		 */
		private boolean mKeepReading = true; 
	
		UsbReadThread() {
			super();
		}
	
		public final void stopReading() {
			mKeepReading = false;
		}
	

		@Override
		public void run() {
			this.setName("UsbReadThread");
		
		
			Log.e(TAG, "---BEGIN----BtReadWriteThread----");
			mKeepReading = true;

	        // One 1024-byte buffer is reused; each chunk is copied so the handler gets its own
	        // array. For example, a read of 37 bytes posts a 37-byte array with arg1 set to 37.
	        byte[] buffer = new byte[1024];
	        int len = 0;
	        long curr = System.currentTimeMillis();
			// The port field is read on every pass, so the loop ends once releaseResources sets it
			// to null.
			while (mKeepReading && port != null) {
				try {
				
					len = port.read(buffer, 2000);
				
					if (len > 0) {
						byte[] tmp = new byte[len];
						System.arraycopy(buffer, 0, tmp, 0, tmp.length);
						handler.obtainMessage(UsbSerialService_handlerReadDate, tmp.length, -1, tmp).sendToTarget();
					} else {
						Log.e(TAG, "============接收超时====>"+ getId()+ ",time ="+ System.currentTimeMillis() );
						// an empty read returning too quickly means the device is gone
						if (System.currentTimeMillis() - curr < 200) {
							mKeepReading = false;
							// Passes itself so the handler can ignore the close if this reader has
							// already been replaced.
							handler.obtainMessage(UsbSerialService_handlerCloseUsbDevice, this).sendToTarget();
						}
					
						curr = System.currentTimeMillis();
					}

				} catch (IOException e1) {
					// Any read error ends the loop and posts the same close request as a fast
					// empty read.
					Log.e(TAG, "--UsbReadThread-------1-----error-----");
					mKeepReading = false;
					handler.obtainMessage(UsbSerialService_handlerCloseUsbDevice, this).sendToTarget();
					e1.printStackTrace();
				}
			
			}

		}
	}
}
