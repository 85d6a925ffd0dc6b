/*
 * Runs the connect and receive steps that other classes post to dHandler. Message 4096 follows a
 * discovery that found both characteristics, 4097 announces the connection, and 4098 carries
 * merged notification bytes from ReadDataThread. BluetoothSettings.deviceType decides which
 * protocol manager parses the data.
 */
package com.quarivio.bluetooth.service.ble;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothDerviceType;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.common.BluetoothState;
import com.quarivio.bluetooth.sdk.blood.BloodProtocalManager;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;

/**
 * 消息内部调度
 * 
 */
final class MessageHandler extends Handler {

	private BluetoothControlServiceBLE service;

	MessageHandler(BluetoothControlServiceBLE service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4096: // 连接成功
			// For the two types handled by HPProtocalManager, a version request goes out first.
			// Every type then waits 1500 ms before 4097 reports success, so the listener learns of
			// the connection about 1.8 s after discovery.
			if (BluetoothSettings.deviceType == BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI||BluetoothSettings.deviceType == BluetoothDerviceType.OTHER_TEST_DERVICE) {
				HPProtocalManager.getInstance().retrieveDeviceVersion();
			}
			service.dHandler.sendEmptyMessageDelayed(4097, 1500);
			break;	
		case 4097: // 通知连接成功
			// With no listener set, the success goes unreported, though mBluetoothState already
			// holds BT_CONNECT_SUCCESS.
			if (service.mIBlueToothStateSender != null) {
				Log.e("BluetoothControlServiceBLE","-----onServicesDiscovered--------------连接成功");
				service.mIBlueToothStateSender.btStateCallback(BluetoothState.BT_CONNECT_SUCCESS);
			}			
			break;			
		case 4098: // 接收到的数据
			// arg1 carries the array length set by ReadDataThread, so a zero length is ignored. A
			// device type other than these four leaves the bytes unparsed.
			if (msg.arg1 > 0) {
				byte[] temp = (byte[]) msg.obj;
				if (temp != null && temp.length > 0) {
					
					if (BluetoothSettings.deviceType == BluetoothDerviceType.XIAO_YUN_XIN_MAI_YI){				
							HPProtocalManager.getInstance().parseReceivedData(temp);							
					}else if (BluetoothSettings.deviceType == BluetoothDerviceType.MAI_PU_RUI_XUE_ZHI_YI) {
						BloodProtocalManager.getInstance().parseMprBleBloodData(temp);
					}else if (BluetoothSettings.deviceType == BluetoothDerviceType.BAI_JIE_XUE_TANG_YI){
						BloodProtocalManager.getInstance().parseBeneBleGlucoseData(temp);
					}else if (BluetoothSettings.deviceType == BluetoothDerviceType.OTHER_TEST_DERVICE){						
						Log.e("BluetoothControlServiceBLE","----Other-----BLE----->接收,date_l="+ temp.length);
						HPProtocalManager.getInstance().parseReceivedData(temp);
					}
				} else {
					Log.e("BluetoothControlServiceBLE","-------------->接收,date=0");
				}
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
