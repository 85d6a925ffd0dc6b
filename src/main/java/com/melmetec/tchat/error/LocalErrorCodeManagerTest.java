/*
 * Logs the standard code built by each getLoaclErrorCode overload; nothing is asserted.
 */
package com.melmetec.tchat.error;

import com.melmetec.tchat.log.Logger;

import junit.framework.TestCase;

public class LocalErrorCodeManagerTest extends TestCase {
	private String TAG = getName();

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	/***
	 * <b>方法描述:</b>根据整数型变量获取相关错误码
	 * 
	 */
	public void test_getLoaclErrorCode() {
		// 0x401 is 1025, registered as CheckPhoneNumber ("01", "02"), so this logs "0x010222".
		String localErrorCode = LocalErrorCodeManager.getLoaclErrorCode(
				0x401, "2", "2");
		Logger.info(TAG, "test_getLoaclErrorCode-->" + localErrorCode);
	}

	/***
	 * <b>方法描述:</b>通过服务器端发送来的错误代码处理错误信息
	 * 
	 */
	public void test_getLoaclErrorCode_two() {
		// Logs null unless MessageRegistry knows this exact string, including the trailing space.
		String localErrorCode = LocalErrorCodeManager.getLoaclErrorCode(
				"0x01011011 ", "01", "01");
		Logger.info(TAG, "test_getLoaclErrorCode-->" + localErrorCode);
	}
}
