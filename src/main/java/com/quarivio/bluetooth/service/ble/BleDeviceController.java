/*
 * Holds the service, read and write characteristic UUIDs that service discovery matches against,
 * as mutable static fields shared by every caller. setDeviceType overwrites all three for a known
 * device type. It must run before services are discovered, or the match uses the old values. A
 * type without a case leaves the previous values in place.
 */
package com.quarivio.bluetooth.service.ble;

import com.quarivio.bluetooth.common.BluetoothDerviceType;

import java.util.UUID;

/**
 * 配置蓝牙UUID
 * 
 *
 */
public final class BleDeviceController {
	// Service UUID
	public static UUID serviceUuid = UUID
			.fromString("0003cbbb-0000-1000-8000-00805f9b0131");
	//读特征
	public static UUID readCharacteristicUuid = UUID
			.fromString("0003cbb1-0000-1000-8000-00805f9b0131");
	//写特征
	public static UUID writeCharacteristicUuid = UUID
			.fromString("0003cbb1-0000-1000-8000-00805f9b0131");
	
	public static void setDeviceType(BluetoothDerviceType type){
		// Each case assigns all three UUIDs together, so one type's service is never paired with
		// another type's characteristics.
		switch (type) {
		case MAI_PU_RUI_XUE_ZHI_YI: //血脂仪
			serviceUuid = UUID
			.fromString("0000f808-0000-1000-8000-00805f9b34fb");
			readCharacteristicUuid = UUID
			.fromString("0000fa52-0000-1000-8000-00805f9b34fb");
			writeCharacteristicUuid = UUID
			.fromString("0000fa18-0000-1000-8000-00805f9b34fb");
			break;
		case BAI_JIE_XUE_TANG_YI: //血糖仪
			serviceUuid =  UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
			readCharacteristicUuid =  UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
			writeCharacteristicUuid =  UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");
			break;
		case XIAO_YUN_XIN_MAI_YI:
			serviceUuid = UUID
					.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
			readCharacteristicUuid = UUID
					.fromString("49535343-1e4d-4bd9-ba61-23c647249616");
			writeCharacteristicUuid = UUID
					.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3");
			break;
		case OTHER_TEST_DERVICE://测试用的 
			serviceUuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
			readCharacteristicUuid = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
			writeCharacteristicUuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
			break;	
		default:
			break;
		}
	}
	
}
