/*
 * Filters LE scan results by device name and records each accepted device as "name#address" in
 * newSearchDevice through service.addData. Once that list holds an entry, it stops the scan,
 * clears mInScanning, sets BT_SEARCH_FINSHED and tells the listener. ScanTimeoutTask acts only
 * while mInScanning is still set, so it ends a scan that finds nothing.
 */
package com.quarivio.bluetooth.service.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothState;

/**
 * 蓝牙扫描回调
 * 
 */
final class LeScanCallback implements BluetoothAdapter.LeScanCallback {

	private BluetoothControlServiceBLE service;

	LeScanCallback(BluetoothControlServiceBLE service) {
		this.service = service;
	}

	@Override
	public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		Log.e("BluetoothControlServiceBLE","onLeScan----"+"Type:"+device.getType() + "Bluetooth Name=" + device.getName() + " ,Address="+ device.getAddress() + " ,Rssi="+rssi+ " ,Bond="+(device.getBondState()==BluetoothDevice.BOND_NONE?"未配对":"已配对"));
		// A name must be longer than four characters and either start with dvn (any case), Card,
		// Bene or Ehon, or be exactly ten characters starting with xm (any case). For example,
		// "XM12345678" passes and "XM1234567" does not.
		if(device != null && device.getName() != null && device.getName().length() > 4 
			&& (device.getName().substring(0, 3).equalsIgnoreCase("dvn")
					|| device.getName().length() == 10 && device.getName().substring(0, 2).equalsIgnoreCase("xm")
						|| device.getName().substring(0, 4).equals("Card")
							|| device.getName().substring(0, 4).equals("Bene")
					|| device.getName().substring(0, 4).equals("Ehon")))
		{	
			String entry = device.getName()+"#"+device.getAddress();
				service.addData(service.newSearchDevice, entry);
				// Any entry in the list ends the scan right away, so later matches from the same
				// scan are not gathered.
				if(service.newSearchDevice.size() > 0){
					Log.e("Dvn Debug", "API---BLE-->stopScanBleDevice----stopDiscovery");
					service.mBluetoothAdapter.stopLeScan(service.mLeScanCallback);
					service.mInScanning = false;
					service.mBluetoothState = BluetoothState.BT_SEARCH_FINSHED;//搜到设备，搜索结束
					if (service.mIBlueToothStateSender != null) {
						service.mIBlueToothStateSender.btStateCallback(BluetoothState.BT_SEARCH_FINSHED);
					}
				}
		}
	}
}
