package com.quarivio.bluetooth.common;

/**
 * @说明:当前用于测试开发的 硬件设备
 */
public enum BluetoothDerviceType {
	
	/**
	 * Device kinds chosen from the device name in setTestDeviceNameAndKey.
	 */
	XIAO_YUN_XIN_MAI_YI,			//小云设备，
	MAI_PU_RUI_XUE_ZHI_YI,        //血脂仪
	BAI_JIE_XUE_TANG_YI,          //血糖仪	
	OTHER_TEST_DERVICE,           //其他测试设备
	
	;
}
