package com.quarivio.bluetooth.api.enumdefined;

/**
 * Transport used to reach the measuring device.
 */
public enum DeviceConnectType {
	use_Td_Bluetooth,   //td 蓝牙盒内部集成蓝牙  方案
	use_Ble_Bluetooth,  //使用外置蓝牙模块
	use_Common_Usb,		//通用USB 连接方式  FC UART 协议
	use_Serial_Usb,		//串口USB 连接方式
	;
}
