package com.quarivio.bluetooth.common;

/**
 * Internal search and connection state of the Bluetooth link.
 */
public enum BluetoothState{
	
	BT_SEARCH_STARTING,          //蓝牙搜索开始
	BT_SEARCH_FINSHED,           //蓝牙搜索结束
	BT_SEARCH_STOP,              //蓝牙搜索关闭,
	             
	BT_CONNECT_STARTING,         //蓝牙连接开始
	BT_CONNECT_SUCCESS,          //蓝牙连接成功  可发数据发送数据
	BT_CONNECT_FAILE,            //蓝牙连接失败
	BT_CONNECT_LOST,             //蓝牙连接丢失 - 蓝牙连接中断   
	
	BT_NOT_SUPPORT_BT,            //本设备暂不支持 传统蓝牙 传输
	BT_NOT_SUPPORT_BLE,           //本设备暂不支持  低功耗 传输
	
}
