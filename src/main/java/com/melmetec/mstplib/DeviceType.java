/*
 * Lists device kinds, each with a fixed integer code. value() returns the code and valueOf(int)
 * maps it back.
 */
package com.melmetec.mstplib;

/**
 * 设备类型.
 */
public enum DeviceType {
	/**PC*/
	PC(0),
	
	/**手机*/
	PHONE(1),
	
	/**平板*/
	PAD(2),
	
	/**MAC*/
	MAC(3),
	
	/**手表*/
	WATCH(4);
	
	/**枚举取值*/
	private int value;
	
	/**初始化*/
	private DeviceType(int e){
		this.value = e;
	}
	
	/**获取枚举值*/
	public int value(){
		return this.value;
	}
	
	/**获取实际枚举值*/
	public static DeviceType valueOf(int p){
		// Codes outside 0 to 4 return null rather than throwing.
		switch (p) {
		case 0:
			return PC;
		case 1:
			return PHONE;
		case 2:
			return PAD;
		case 3:
			return MAC;
		case 4:
			return WATCH;
		default:
			return null;
		}
	}
	
	/**获取所有枚举值*/
	public static DeviceType[] getItems(){
		return new DeviceType[] { PC, PHONE, PAD, MAC, WATCH };
	}
}
