/*
 * Drives the connection to a Bluetooth measuring device on top of BluetoothOperation and reports
 * progress to the app. connectBluetooth either reconnects to the device saved in BluetoothSettings
 * as "name#mac" or starts a discovery. btStateCallback then takes scan and connect results from
 * BluetoothOperation, connects to the first device found, rescans while fewer than three scans
 * have run, and saves or clears the stored device. The current BluetoothState and the scan count
 * live in static BluetoothSettings fields that these methods both read and write. Outcomes are
 * posted as numbered messages to a Handler, which turns them into bluetoothStateListener or
 * deviceInfoVauleListener callbacks.
 */
package com.quarivio.bluetooth.measuremodule;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quarivio.bluetooth.api.enumdefined.BluetoothDeviceState;
import com.quarivio.bluetooth.api.enumdefined.DeviceInfoVaule;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.common.BluetoothState;
import com.quarivio.bluetooth.operation.BluetoothOperation;
import com.quarivio.bluetooth.operation.IBlueToothStateSender;

public class ConnectBluetoothModule implements IBlueToothStateSender {
	
	private static ConnectBluetoothModule instance = null;
    
	private BluetoothOperation bluetoothOperation=null;
	
	/**
	 * Holds the target device as "name#mac"; getDeviceName and getDeviceMac split it on '#'.
	 */
	private String deviceInfo="";
	
	private ConnectBluetoothModule()
	{
		
		// Passing this module registers it as the receiver of btStateCallback.
		bluetoothOperation = BluetoothOperation.getInstance(this);
		
	}
	
	public static ConnectBluetoothModule getInstance()
	{
		if(instance==null)
		{
			Log.e("ConnectBluetoothModule", "--2---new-ConnectBluetoothModule---");
			instance = new ConnectBluetoothModule();	
		}
		return instance;
	}
	
	/**
	 * Codes 1 to 6 map to connection states. Codes 7 and 8 deliver the MAC and the name.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://连接中
				if(BluetoothSettings.bluetoothStateListener!=null){
					BluetoothSettings.bluetoothStateListener.btStateCallback(BluetoothDeviceState.BT_STATE_CONNECTTING);
				}
				break;
			case 2://连接成功
				if(BluetoothSettings.bluetoothStateListener!=null){
					BluetoothSettings.bluetoothStateListener.btStateCallback(BluetoothDeviceState.BT_STATE_CONNECTED);
				}
				break;
			case 3://连接断开
				if(BluetoothSettings.bluetoothStateListener!=null){
					BluetoothSettings.bluetoothStateListener.btStateCallback(BluetoothDeviceState.BT_STATE_DIS_CONNECTED);
				}
				break;
			case 4://连接失败
				if(BluetoothSettings.bluetoothStateListener!=null){
					BluetoothSettings.bluetoothStateListener.btStateCallback(BluetoothDeviceState.BT_STATE_CONNECT_FAILE);
				}
				break;
			case 5://不支持蓝牙
				if(BluetoothSettings.bluetoothStateListener!=null){
					BluetoothSettings.bluetoothStateListener.btStateCallback(BluetoothDeviceState.BT_NOT_SUPPORT_BT);
				}
				break;
			case 6://不支持BLE蓝牙
				if(BluetoothSettings.bluetoothStateListener!=null){
					BluetoothSettings.bluetoothStateListener.btStateCallback(BluetoothDeviceState.BT_NOT_SUPPORT_BLE);
				}
				break;
			case 7:
				if(BluetoothSettings.deviceInfoVauleListener!=null){
					// The MAC is read from deviceInfo when the message is handled, not when it is
					// posted.
					BluetoothSettings.deviceInfoVauleListener.deviceInfoVauleCallback(DeviceInfoVaule.Info_Vaule_Key_Device_MAC, getDeviceMac());
				}
				break;
			case 8:
				if(BluetoothSettings.deviceInfoVauleListener!=null){
					BluetoothSettings.deviceInfoVauleListener.deviceInfoVauleCallback(DeviceInfoVaule.Info_Vaule_Key_Device_Name, getDeviceName());
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void sendState(int flag){	
		Message msg=new Message();
		msg.what=flag;
		handler.sendMessage(msg);
	}
	
	/**
	 * For example, "Meter#X1" gives "X1". A value that does not split into exactly two parts, such
	 * as "Meter" or " ", gives "".
	 */
	final String getDeviceMac(){
		String mMac = "";
		if(deviceInfo!=null&&!deviceInfo.equals("")){
			String[] info = deviceInfo.split("#");
			if(info.length==2){
				mMac = info[1];
			}
		}
		return mMac;
	}
	
	final String getDeviceName(){
		String mName = "";
		if(deviceInfo!=null&&!deviceInfo.equals("")){
			String[] info = deviceInfo.split("#");
			if(info.length==2){
				mName = info[0];
			}
		}
		return mName;
	}
	
	/**
	 * Returns false without scanning while a search or a connect is already in progress. Otherwise
	 * it counts this scan before starting discovery.
	 */
	private boolean startScan(){
		Log.e("ConnectBluetoothModule", "----->toScanBluetooth--------");
		boolean result = false;
		//防止重复进行搜索
			if(BluetoothSettings.bluetoothState!=BluetoothState.BT_SEARCH_STARTING
					&&BluetoothSettings.bluetoothState!=BluetoothState.BT_CONNECT_STARTING){
				
				BluetoothSettings.bluetoothState = BluetoothState.BT_SEARCH_STARTING;
				BluetoothSettings.scanCount = BluetoothSettings.scanCount+1;
				result = bluetoothOperation.startDiscovery();
			}
		return result;
	}
	
	private boolean startConnect(){
		boolean result = true;
		String mMac = getDeviceMac();
		String mName = getDeviceName();
		Log.e("ConnectBluetoothModule", "----->toConnectBluetooth---mMac="+mMac+",mName="+mName);
	    	// A missing name or MAC falls back to a fresh scan.
	    	if(mMac != null&&!mMac.equals("")&&mName!=null&&!mName.equals("")){
	    		
	    		// An already connected device is reported as connected with code 2 only; the saved
	    		// device is not rewritten and codes 7 and 8 are not posted.
	    		if(!bluetoothOperation.isDeviceConnected(mMac)){
	    			
	    			Log.e("ConnectBluetoothModule", "---2-->toConnect,mMac ="+mMac);
	    			
	    			// While a connect is already starting, no new attempt is made and the result
	    			// stays true.
	    			if(BluetoothSettings.bluetoothState!=BluetoothState.BT_CONNECT_STARTING){
	    				BluetoothSettings.bluetoothState = BluetoothState.BT_CONNECT_STARTING;
	    				result = bluetoothOperation.connectDevice(mMac, mName);
	    			}
	    			
	    		}else{
	    			
	    			Log.e("ConnectBluetoothModule", "----->hasConnected,mMac ="+mMac);
	    			BluetoothSettings.bluetoothState = BluetoothState.BT_CONNECT_SUCCESS;
	    			sendState(2);
	    		}
	    	}else{
	    		result = startScan();
	    	}
		return result;
	}
	
	/**
	 * Returns false at once, without posting anything, when the selected Bluetooth mode is
	 * unsupported. Otherwise it posts code 1 and resets the scan count so the retry limit starts
	 * fresh.
	 */
	public final boolean connectBluetooth(boolean isUseLastMac){
		boolean result = false;
		BluetoothSettings.connectFlag=false;
		if(BluetoothSettings.useBle){
			if(!BluetoothSettings.bleSupported){
				Log.e("ConnectBluetoothModule", "----->connectBluetooth =不支持Ble蓝牙");
				return result;
			}
		}else{
			if(!BluetoothSettings.btSupported){
				Log.e("ConnectBluetoothModule", "----->connectBluetooth =不支持蓝牙");
				return result;
			}
		}
		Log.e("ConnectBluetoothModule", "----->connectBluetooth,isUseLastMac ="+isUseLastMac);
		sendState(1);
		BluetoothSettings.scanCount = 0;
		if(isUseLastMac){
			String mMacName = BluetoothSettings.readCurrentMacAddr();
			Log.e("ConnectBluetoothModule", "----->connectBluetooth,mMacName ="+mMacName);
			if(mMacName!=null&&!mMacName.equals("")){
				deviceInfo = mMacName;
				result = startConnect();
			}else{
				result = startScan();
			}
		}else{
			result = startScan();
		}
		return result;
	}
	
	/**
	 * Fetches the instance through BluetoothOperation.getInstance(this) rather than returning the
	 * stored field.
	 */
	public final BluetoothOperation getBluetoothOperation()
	{
		return BluetoothOperation.getInstance(this);
	}
	
	@Override
	public void btStateCallback(BluetoothState state)
	{
		// The state is stored first, so the guards in startScan and startConnect see the new
		// state.
		BluetoothSettings.bluetoothState = state;
		switch (state)
		{
		case BT_SEARCH_STOP:
			Log.e("ConnectBluetoothModule", "---扫描蓝牙停止--------------");
			sendState(3);
			break;
		case BT_SEARCH_FINSHED:
			Log.e("ConnectBluetoothModule", "-----扫描蓝牙完成-------------------");
			String[] mMacNames = bluetoothOperation.getSearchDevices();
			if (mMacNames!=null&&mMacNames.length>0) {
				// Only the first discovered device is tried.
				deviceInfo = mMacNames[0];
				startConnect();
			}else{
				// scanCount is 1 after the first scan, so the module rescans. After the third scan
				// the count is 3 and failure is reported.
				if(BluetoothSettings.scanCount<3){
					startScan();
				}else{
					// Setting deviceInfo to " " makes both getters return "", and the saved device
					// is cleared.
					deviceInfo=" ";
					BluetoothSettings.writeCurrentMacAddr("");
					sendState(4);
				}
			}
			break;
			 
		case BT_CONNECT_SUCCESS:
			Log.e("ConnectBluetoothModule", "----连接成功----------------");
			// Saving deviceInfo lets a later connectBluetooth(true) reconnect directly. Then codes
			// 2, 7 and 8 are posted in that order.
			BluetoothSettings.writeCurrentMacAddr(deviceInfo);
			sendState(2);
			sendState(7);
			sendState(8);
			break;
		case BT_CONNECT_FAILE:
			Log.e("ConnectBluetoothModule", "-----连接失败 ------------------");
			if(BluetoothSettings.scanCount<3){
				startScan();
			}else{
				deviceInfo=" ";
				BluetoothSettings.writeCurrentMacAddr("");
				sendState(4);
			}
			break;
		case BT_CONNECT_LOST:
			// A lost connection stops XYHealthMeasureModule's threads before code 3 is posted.
			Log.e("ConnectBluetoothModule", "-----连接丢失----------------");
			//功能测量模块中停止测量
			//线程
			XYHealthMeasureModule.getInstance().stopThreads();
			sendState(3);
			break;
			
		case BT_NOT_SUPPORT_BT:
			sendState(5);
			break;
			
		case BT_NOT_SUPPORT_BLE:
			sendState(6);
			break;

		default:
			break;
		}
		
	}
	
	public final boolean disconnectBluetooth(){
		boolean result = false;
		BluetoothSettings.connectFlag=false;
		if(BluetoothSettings.useBle){
			if(!BluetoothSettings.bleSupported){
				Log.e("ConnectBluetoothModule", "----->disconnectBluetooth =不支持Ble蓝牙");
				return result;
			}
		}else{
			if(!BluetoothSettings.btSupported){
				Log.e("ConnectBluetoothModule", "----->disconnectBluetooth =不支持蓝牙");
				return result;
			}
		}
		// A count of 3 makes any later empty scan or failed connect report failure instead of
		// rescanning.
		BluetoothSettings.scanCount = 3;
		Log.e("ConnectBluetoothModule", "----->disconnectBluetooth--------mBluetoothState="+BluetoothSettings.bluetoothState);
		// The action depends on the current state. With no search or connection active, code 3 is
		// posted and false is returned.
		if (BluetoothSettings.bluetoothState == BluetoothState.BT_SEARCH_STARTING) {
			//扫描蓝牙中
			result = bluetoothOperation.cancelDiscovery();
		}else
		if (BluetoothSettings.bluetoothState == BluetoothState.BT_CONNECT_STARTING||BluetoothSettings.bluetoothState==BluetoothState.BT_CONNECT_SUCCESS) {
			//连接蓝牙中或已连接
			result = bluetoothOperation.disconnectDevice();
		}else{
			//既没有连接操作，也没有连接成功
			sendState(3);
		}
		return result;
	}



}
