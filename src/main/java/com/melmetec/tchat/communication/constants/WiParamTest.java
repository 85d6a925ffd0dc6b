/*
 * Instrumentation test that calls WiParam's static getters and setters and its saveConfig method,
 * logging each result. None of the tests makes an assertion, so each one passes unless an
 * exception escapes.
 */
package com.melmetec.tchat.communication.constants;

import android.content.Context;
import android.test.InstrumentationTestCase;

import com.melmetec.tchat.log.Logger;

import java.util.Properties;

public class WiParamTest extends InstrumentationTestCase {
	private String TAG = getName();
	
	private Context mContext;
	private WiParam wiParam;
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mContext = this.getInstrumentation().getContext();
		// The instance is needed only for saveConfig, the one instance method on WiParam.
		wiParam = new WiParam();
	}
	
	public void test_setPayAccount(){
		Logger.info(TAG, "test_setPayAccount-->");
	}
	
	public void test_getAPPKEY(){
		// Logs whatever static value exists at that moment: null unless loadConfig or
		// test_setAPPKEY has already run in the same process.
		String appkey = WiParam.getAPPKEY();
		Logger.info(TAG, "test_getAPPKEY-->"+appkey);
		
	}
	
public void test_setAPPKEY(){
	// This sets a static field, so the value lasts for the rest of the process and is seen by
	// later tests.
	WiParam.setAPPKEY("8080");
	Logger.info(TAG, "test_setAPPKEY-->");
		
	}

	public void test_getServerAppAccount(){
		String serverAppAccount = WiParam.getServerAppAccount();
		Logger.info(TAG, "test_getServerAppAccount-->"+serverAppAccount);
		
	}
	
public void test_setServerAppAccount(){
		WiParam.setServerAppAccount("192.168.1.1");
		Logger.info(TAG, "test_setServerAppAccount-->");
	}

public void test_loadConfig(){
		
}

public void test_saveConfig(){
	Properties properties = new Properties();
	properties.setProperty("id", "123");
	// Writes default.properties to a path relative to the process's working directory, with a
	// single entry id=123.
	wiParam.saveConfig(mContext, "default.properties", properties);
	Logger.info(TAG, "test_saveConfig-->");
}
	
}
