package com.melmetec.mstplib;

/**
 * 描述: 可配置属性.
 */
public enum ConfigEnum {
	/**MSTP服务器IP地址，字符串*/
	MSTP_HOST(0,true),
	/**MSTP服务器端口号，整型*/
	MSTP_PORT(1,true),
	/**连接MSTP服务器超时时间*/
	CONNECTION_TIME_OUT(2,false),
	/**登录MSTP或发送消息，等待超时时间*/
	OPERATION_TIME_OUT(7,false);
	
	/**
	 * 构造枚举类型
	 * @param value 枚举实际取值
	 * @param need 是否必须初始化属性
	 */
	private ConfigEnum(int value,boolean need){
		// value is the config key that is passed to nativeGetConfig; the setters change this
		// shared enum constant for every user.
		this.value = value;
		this.need=need;
	}
	
	private int value;
	/**
	 * need marks whether the property must be set during initialization.
	 */
	private boolean need;
	
	/**
	 * 获取枚举实际取值
	 * @return the value
	 */
	public int getValue() {
		return value;
	}
	
	/**
	 * 设置枚举实际取值
	 * @param value to set
	 */
	public void setValue(int value) {
		this.value = value;
	}
	
	/**
	 * 判断是否必须初始化
	 * @return the need
	 */
	public boolean isNeed() {
		return need;
	}

	/**
	 * 设置是否必须初始化
	 * @param need to set
	 */
	public void setNeed(boolean need) {
		this.need = need;
	}
}
