/*
 * Exercises the AppConfig host setters and getters, logging the results under the test's name.
 */
package com.melmetec.tchat.config2;

import com.melmetec.tchat.log.Logger;

import junit.framework.TestCase;

public class AppConfigSetterTest extends TestCase {

	private AppConfig config;
	private String testName = getName();
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Each test gets a fresh AppConfig, so testGetConfig logs the fields of a new object, not
		// the values set by testSetConfig.
		config = new AppConfig();
	}

	public void testSetConfig(){
		config.setMainHost("1");
		config.setDevelopHost("2");
		config.setBackupHost("3");
		config.setFallbackHost("4");
		Logger.verbose(testName, "test_setConfig--->");
	}
	
	public void testGetConfig(){
		Logger.verbose(testName, "test_getConfig1--->"+config.getMainHost());
		Logger.verbose(testName, "test_getConfig2--->"+config.getDevelopHost());
		Logger.verbose(testName, "test_getConfig3--->"+config.getBackupHost());
		Logger.verbose(testName, "test_getConfig4--->"+config.getFallbackHost());
	}
}
