/*
 * When run while mInScanning is still set, it clears the flag and, if the adapter exists, stops
 * the LE scan, sets BT_SEARCH_FINSHED and reports it to the listener.
 */
package com.quarivio.bluetooth.service.ble;

import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothState;

/**
 * 扫描超时检测线程
 * 
 */
final class ScanTimeoutTask implements Runnable {

	private BluetoothControlServiceBLE service;

	ScanTimeoutTask(BluetoothControlServiceBLE service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// LeScanCallback clears mInScanning when a device matches, so a run after a find does
		// nothing. With a null adapter the flag is cleared but no state is set or reported.
		if (this.service.mInScanning) {
			this.service.mInScanning = false;		
			if (this.service.mBluetoothAdapter != null){
				this.service.mBluetoothAdapter.stopLeScan(service.mLeScanCallback);
				//扫描超时,搜索结束,无设备.
				this.service.mBluetoothState = BluetoothState.BT_SEARCH_FINSHED;
				if (this.service.mIBlueToothStateSender != null){
					Log.e("Dvn Debug", "API--BLE-->mScanBleDevice----doBTDiscovery---finish--");
					this.service.mIBlueToothStateSender.btStateCallback(BluetoothState.BT_SEARCH_FINSHED);
				}
			}
		}
	}
}
