/*
 * Opens and drives one USB device that matches a fixed product and vendor ID. scheduleOpen() posts
 * an open request to the handler, which enumerates devices and asks the user for permission. The
 * permission broadcast then opens the device, claims its vendor-class interface, picks the bulk in
 * and out endpoints and starts a reader thread. The reader posts received chunks to the handler,
 * which hands them to the protocol manager chosen by BluetoothSettings.deviceType; writes queue
 * through the same handler and go out as bulk transfers. Each state it sets is stored in
 * BluetoothSettings.usbState and pushed to that listener when one is set.
 */
package com.quarivio.control.service.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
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

public class UsbControlService {
	private static final String TAG = "UsbControlService";
	/**
	 * Action of the permission PendingIntent; permissionReceiver acts only on intents with this
	 * action, and setPackage keeps the broadcast inside this app.
	 */
	private static final String ACTION_USB_PERMISSION = "com.quarivio.control.service.usb.USB_PERMISSION";
	/**
	 * Only a device whose product ID and vendor ID both equal these constants is opened.
	 */
	private static final int USB_PID = 60000;
	private static final int USB_VID = 4292;

	/**
	 * Handler message codes: READ carries the received bytes in obj and their length in arg1,
	 * WRITE_DATA carries the bytes in a Bundle, and CLOSE_DEVICE carries the sending reader or
	 * null.
	 */
	private static final int MESSAGE_READ = 4097;
	private static final int MESSAGE_WRITE_DATA = 4098;
	private static final int MESSAGE_OPEN_DEVICE = 4099;
	private static final int MESSAGE_CLOSE_DEVICE = 4100;
	private static final int MESSAGE_OPEN_DEVICE_COMPLETED = 4101;

	private Context context = null;

	UsbManager usbManager = null;
	UsbInterface usbInterface = null;
	UsbDeviceConnection connection = null;
	private UsbEndpoint outEndpoint = null;
	UsbEndpoint inEndpoint = null;

	/**
	 * The handler compares a close message's sender against this field, so it must always point at
	 * the reader of the current connection.
	 */
	UsbReadThread readThread = null;


	public UsbControlService(Context context) {
		Log.e(TAG, "------UsbControlService--------");
		this.context = context;
	}

	//扫描设备，然后请求权限，调用requestPermission之后会弹出一个对话框，需要用户手动选择确定，才给权限打开设备，否则直接返回
	public final void scheduleOpen(){
		// The handler runs findAndRequestPermission 500 ms later on its own thread; each call
		// queues a separate attempt.
		handler.sendEmptyMessageDelayed(MESSAGE_OPEN_DEVICE, 500);
	}
	
	public final void scheduleClose(){
		// This close message has a null obj, so the handler always acts on it, unlike a close
		// posted by a reader.
		handler.sendEmptyMessageDelayed(MESSAGE_CLOSE_DEVICE, 200);
	}
	
	public final void writeAsync(byte[] data){
		Log.e(TAG, "---1---usbWrite--Bytes=" + ByteUtils.bytesToSpacedHex(data));
		// The transfer happens later on the handler's thread, so this returns before the bytes are
		// sent and never reports whether they were.
		Message message = new Message();
		message.what = MESSAGE_WRITE_DATA;
		Bundle bd = new Bundle();
		bd.putByteArray("writeData", data);
		message.setData(bd);
		handler.sendMessage(message);
	}
	
	//根据给定的设备信息找到接口并配置usb端点和申请权限
	public final void findAndRequestPermission() {
		usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
		UsbDevice device = null;

		Log.e(TAG, "-----------------UsbTestActivity---onCreate---getDeviceList().size()----------" + usbManager.getDeviceList().size());
			
		// Only the first matching device is used; the loop breaks right after requesting
		// permission for it.
		for(UsbDevice dev : usbManager.getDeviceList().values()) {
			Log.e(TAG, "-getDevice---device.toString ="+dev.toString());
			if(dev.getProductId() == USB_PID && dev.getVendorId() == USB_VID){
				device = dev;//枚举到设备并得到
				
				if (device != null) {
					Log.e(TAG,"--------device----------ApplicationAuthority");
					//获取USB设备权限
					PendingIntent mPermissionIntent = PendingIntent
							.getBroadcast(
									context,
									0,
									new Intent(
											ACTION_USB_PERMISSION).setPackage(context.getPackageName()),//用意图启动一个 BroadcastReceiver
									PendingIntent.FLAG_MUTABLE);
					// BroadcastReceiver 监听权限
					IntentFilter filter = new IntentFilter(
							ACTION_USB_PERMISSION);
					context.registerReceiver(permissionReceiver,
							filter);
					usbManager.requestPermission(device,
							mPermissionIntent);
					
				} 
				break;
				
			}
		}
		
		// With no match, no permission is requested and only Usb_Device_Not_Find is reported.
		if ( null == device){
			BluetoothSettings.usbState=UsbDeviceState.Usb_Device_Not_Find;
			 if(BluetoothSettings.usbStateListener!=null)
			 {
				 BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
			 }
		}
	}
	
	
	private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {//对话框点击之后的回调
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
				Log.e(TAG,"--8-----------------com.quarivio.control.service.usb.USB_PERMISSION");
				// USBDevice 直接从 intent 中获取
				synchronized (this) {
					// "permission" is the key UsbManager uses for the grant result; a missing
					// extra counts as denied.
					boolean granted = intent.getBooleanExtra("permission", false);

					if (granted) {
						
						Log.e(TAG,"--9-----------------申请权限成功---");
						UsbDevice dev = null;

						UsbInterface intf = null;
						// The device comes from the broadcast intent, not from the enumeration in
						// findAndRequestPermission.
						dev = (UsbDevice) intent
								.getParcelableExtra(UsbManager.EXTRA_DEVICE);
							Log.e(TAG, "findAdbInterface "+dev);
								// Pick the vendor-specific interface (class 255, subclass 0, protocol 0); the last match wins
								int count = dev.getInterfaceCount();
								Log.e(TAG, "-------------------device.getInterfaceCount ="+count+"--------------");
								for (int i = 0; i < count; i++) {
									Log.e(TAG, "-------------------findInterface i="+i+"--------------");
									UsbInterface intf2 = dev.getInterface(i);
									Log.e(TAG,i+"--intf.toString() ="+intf2.toString());
									// For example, an interface reporting class 255, subclass 0
									// and protocol 0 matches, while a class 10 data interface is
									// skipped.
									if ((intf2.getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC) &&
											(intf2.getInterfaceSubclass() == 0x00) &&
											(intf2.getInterfaceProtocol() == 0x00)) {
										Log.e(TAG, "-------------------findInterface -------------i="+i+",intf="+intf2.toString());
										intf = intf2;
									}

								}
								if (intf != null) {
									Log.e(TAG,"------device------Found interface "+intf.toString());

									// The old connection is released before the open is tried, so
									// a failed open leaves no connection at all.
									if (connection != null) {//连接之前先释放以前的连接
										// The old reader is replaced, so its close for the old
										// connection cannot tear down the new one.
										if (readThread != null) {
											readThread.stopReading();
											readThread = null;
										}
										if (usbInterface != null) {
											connection.releaseInterface(usbInterface);
											usbInterface = null;
										}
										connection.close();
										connection = null;
									}
									// Open device.
									if (dev != null && intf != null) {
										UsbDeviceConnection conn = null;
										// Open device.
										conn = usbManager.openDevice(dev);
										if (conn != null) {
											Log.e(TAG,"---setInterface---open succeeded------------");
											// Passing true forces the claim, detaching any kernel
											// driver bound to the interface. The connection is
											// stored only after a successful claim; on failure it
											// is closed and an open error is reported.
											if (conn.claimInterface(intf, true)) {
												Log.e(TAG,"---------claim interface succeeded--ok--------");
												connection = conn;
												usbInterface = intf;
												// Endpoints are set before the reader starts, so its
												// first pass already has an inEndpoint to read from.
												configureEndpoints(intf);
												if ( readThread == null){
													readThread = new UsbReadThread();
													readThread.start();
												}
												
											} else {
												Log.e(TAG,"----error--------claim interface failed");
												conn.close();
												configureEndpoints(null);
											}
										} else {
											Log.e(TAG,"-------------open failed");
											configureEndpoints(null);
										}
									} else {
										Log.e(TAG,"------device == null && intf == null-------open failed");
										configureEndpoints(null);
									}
								} else {
									// No matching interface: the error is reported and any
									// previous connection is left as it was.
									BluetoothSettings.usbState=UsbDeviceState.Usb_Device_Open_Error;
									 if(BluetoothSettings.usbStateListener!=null)
									 {
										 BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
									 }
								}
						
						} else {
						Log.e(TAG,"--10----------申请权限被拒绝-------");
						// The user refused access, so nothing is opened.
						BluetoothSettings.usbState=UsbDeviceState.Usb_Device_Not_Permissions;
						 if(BluetoothSettings.usbStateListener!=null)
						 {
							 BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
						 }
					}
				}
			}
		}
	};
	
	/**
	 * The Handler is bound to the Looper of the thread that builds the service, so that thread
	 * must have one. Opening, closing, writing and dispatching reads all run there in queue order.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_READ:
				// arg1 is the length the reader copied; the array itself is still checked for null
				// or empty.
				if (msg.arg1 > 0) {
					byte [] data = (byte[]) msg.obj;
					if( data  == null || data.length <= 0){
						Log.e(TAG, "-------------->接收,date=0");
						break;
					}
					
					// Data received while any other device type is configured is dropped.
					if(BluetoothSettings.deviceType == BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI ){
						HPProtocalManager.getInstance().parseReceivedData(data);
					}else if(BluetoothSettings.deviceType == BluetoothDerviceType.MAI_PU_RUI_XUE_ZHI_YI ){
						BloodProtocalManager.getInstance().parseMprBtjdBloodData(data);
					}

				}				
				break;
			case MESSAGE_WRITE_DATA://4098
				Bundle ba = msg.getData();
				byte [] writeData = ba.getByteArray("writeData");
				writeBulk(writeData);
				break;
			case MESSAGE_CLOSE_DEVICE:
				// A close sent by a reader that has since been replaced belongs to an older connection.
				if (msg.obj == null || msg.obj == readThread)
					close();
				break;
				
			case MESSAGE_OPEN_DEVICE:
				findAndRequestPermission();
				break;
			case MESSAGE_OPEN_DEVICE_COMPLETED:
				BluetoothSettings.usbState = UsbDeviceState.Usb_Device_Open;
				 if(BluetoothSettings.usbStateListener!=null)
				 {
					 BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
				 }
				break;
			}
			super.handleMessage(msg);
		}
	};
//endpoint是给配置的设备用的，
	private void configureEndpoints(UsbInterface intf) {
		Log.e(TAG,"-----------setUsbEndpoint--------------------");
		
		if (intf != null) {	
			UsbEndpoint epIn = null;
			UsbEndpoint epOut = null;
			
			Log.e(TAG,"setUsbEndpoint-------------------- intf="+intf.toString()+",intfCount="+intf.getEndpointCount());
			for (int i = 0; i < intf.getEndpointCount(); i++) {
				UsbEndpoint ep = intf.getEndpoint(i);
				
				Log.e(TAG,"Endpoint--------"+i+"--------------------ep.toString()="+ep.toString());
				// Only bulk endpoints count; if the interface has several in one direction, the
				// last one wins.
				if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) //批量传输
				{
					if (ep.getDirection() == UsbConstants.USB_DIR_OUT) 
					{
						epOut = ep;
						Log.e(TAG,"Endpoint--------------------epOut="+epOut.toString());
					} 
					else 
					{
						epIn = ep;
						Log.e(TAG,"Endpoint-------------------- epIn="+epIn.toString());
					}
				}
			}
			
			if (epOut == null || epIn == null) {
				BluetoothSettings.usbState=UsbDeviceState.Usb_Device_Open_Error;
				Log.e(TAG,"--------------------not all endpoints found");
				 if(BluetoothSettings.usbStateListener!=null)
					 BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
			} else {
				outEndpoint = epOut;
				inEndpoint = epIn;
				Log.e(TAG,"------------Usb_Device_Open--ok------endpoints found ok------");
				
				// The version request is made before OPEN_DEVICE_COMPLETED is posted, so it comes
				// before listeners hear Usb_Device_Open.
				if(BluetoothSettings.deviceType == BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI)
				{
					Log.e("Dvn Debug", "-------------------GetDeviceVersion-----retrieveDeviceVersion");
					HPProtocalManager.getInstance().retrieveDeviceVersion();
					
				}

				// Usb_Device_Open is reported 500 ms later through the handler, not from inside
				// this call.
				handler.sendEmptyMessageDelayed(MESSAGE_OPEN_DEVICE_COMPLETED, 500);

			}
		} else {
			outEndpoint = null;
			inEndpoint = null;
			// The reader is stopped here so that it no longer polls with endpoints that have been
			// cleared.
			if ( readThread != null){
				readThread.stopReading();
				readThread = null;
			}
			Log.e(TAG,"-----------setUsbEndpoint---------intf==null-----------");
			BluetoothSettings.usbState=UsbDeviceState.Usb_Device_Open_Error;
			 if(BluetoothSettings.usbStateListener!=null)
			 {
				 BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
			 }
		}
	}

	//close是给打开设备用的，设备用完后，必须关闭，否则下次到来时，无法打开
		public final void close() {
			// stopReading only sets a flag, so a reader blocked in bulkTransfer exits only when
			// that transfer returns, within its 3000 ms timeout.
			if ( readThread != null){
				readThread.stopReading();
				readThread = null;
			}
			outEndpoint = null;
			inEndpoint = null;
			if (connection != null) {
				if (usbInterface != null) {
					connection.releaseInterface(usbInterface);
					usbInterface = null;
				}
				connection.close();
				connection = null;
			}
			
			// Usb_Device_Close is reported even when no connection was open.
			BluetoothSettings.usbState=UsbDeviceState.Usb_Device_Close;
			 if(BluetoothSettings.usbStateListener!=null)
			 {
				 BluetoothSettings.usbStateListener.usbStateCallback(BluetoothSettings.usbState);
			 }
		}

	/**
	 * Synchronized on the service, so concurrent callers send one at a time. Each transfer waits
	 * up to 1000 ms, and the returned count is only logged. With no connection or OUT endpoint,
	 * nothing is sent and no error is reported.
	 */
	public final synchronized void writeBulk(byte[] bytes) {
		Log.e(TAG,"----2--usb--------write="+ ByteUtils.bytesToSpacedHex(bytes));
		int ret = 0;
		if (connection != null && outEndpoint != null) {
			ret = connection.bulkTransfer(outEndpoint, bytes, bytes.length, 1000);
			Log.e(TAG,"--3----usb--------write--ret=" + ret);//写长度
		}
	}

	//监听消息
	private class UsbReadThread extends Thread {

		/**
		 * run() sets this back to true when it starts, so a stopReading() call made before the
		 * thread begins has no effect.
		 */
		private boolean isThreadRunning = true;
		private UsbReadThread(){
		}
		public final void stopReading(){
			isThreadRunning = false;
		}

		@Override
		public void run() {
			setName("UsbReadThread");
			Log.e(TAG,"---BEGIN----BtReadWriteThread----");
			isThreadRunning = true;
	        byte[] buff = new byte[1024];
	        // startTime is reset only after empty reads. Example: start at 0, data flows until
	        // 10,000, an empty read at 10,050 gives 10,050 ms elapsed and only resets the timer;
	        // another empty read at 10,100 gives 50 ms, which is under 200, so the reader closes.
	        long startTime = System.currentTimeMillis();
			while( isThreadRunning ){
				try{
			        if (inEndpoint != null && connection != null) {
			        	// The 3000 ms timeout is the longest a stop request waits for this call to
			        	// return.
			        	int len = connection.bulkTransfer(inEndpoint, buff, buff.length, 3000);
				        if ( len > 0) {
				        	byte[] readBuf = new byte[len];
				        	System.arraycopy(buff, 0, readBuf, 0, readBuf.length);
				        	handler.obtainMessage(MESSAGE_READ, readBuf.length, -1, readBuf).sendToTarget();
				        	
				        }else {
				        	// An empty read returning this fast means the device is gone
				        	if ( System.currentTimeMillis() - startTime  < 200 ){
				        		isThreadRunning = false;
				        		// The reader passes itself as obj so the handler can ignore this
				        		// close if a newer reader has replaced it.
				        		handler.obtainMessage(MESSAGE_CLOSE_DEVICE, this).sendToTarget();
				        	}
				        	startTime = System.currentTimeMillis();
				        }
			        }
				} catch (Exception e) {
					Log.e(TAG,"--UsbReadThread------------error-----");
					e.printStackTrace();
					// Any exception ends the reader and requests a close in the same way as a fast
					// empty read.
					isThreadRunning = false;
					handler.obtainMessage(MESSAGE_CLOSE_DEVICE, this).sendToTarget();
				}
			}
		}
	}

	
}
