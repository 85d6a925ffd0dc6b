/*
 * When run while the service's mConnectting flag is still set, it clears the flag, tears the link
 * down, sets BT_CONNECT_FAILE and reports that to the listener if one is set.
 */
package com.quarivio.bluetooth.service.ble;

import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothState;

/**
 * 连接超时检测线程
 * 
 */
final class ConnectTimeoutTask implements Runnable {

	private BluetoothControlServiceBLE service;

	ConnectTimeoutTask(BluetoothControlServiceBLE service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// GattCallbackImpl clears mConnectting on both connect and disconnect events, so a run
		// after either does nothing.
		if (this.service.mConnectting) {
			this.service.mConnectting = false;
			Log.e("BluetoothControlServiceBLE","-----overtime----2------->mConnectting:"+ this.service.mConnectting);		
			this.service.toBleDisconnected();
			this.service.mBluetoothState = BluetoothState.BT_CONNECT_FAILE;//-----超时连接失败
			if (this.service.mIBlueToothStateSender != null){
				this.service.mIBlueToothStateSender.btStateCallback(BluetoothState.BT_CONNECT_FAILE);//-------超时连接失败
			}
		}
	}
}
