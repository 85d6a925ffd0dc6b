package com.quarivio.bluetooth.operation;

import com.quarivio.bluetooth.common.BluetoothState;

/**
 * @Function: 发送接口
 *
 */
public interface IBlueToothStateSender{
	/**
	 * @Function: 蓝牙状态变化回调
	 */
	public void btStateCallback(BluetoothState state);
}
