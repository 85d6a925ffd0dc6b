package com.quarivio.bluetooth.operation;

/**
 * @Function: 发送接口
 *
 */
public interface IBlueToothDataSender{
	/**
	 * @Function: 蓝牙向设备发送数据
	 * @Return: 是否成功
	 */
	public boolean sendBlueToothData(byte[] byteDatas);
}
