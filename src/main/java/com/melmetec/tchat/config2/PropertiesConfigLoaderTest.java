/*
 * Runs PropertiesConfigLoader on the config.properties asset and logs whether loading succeeded.
 */
package com.melmetec.tchat.config2;

import com.melmetec.tchat.log.Logger;

import junit.framework.TestCase;

public class PropertiesConfigLoaderTest extends TestCase {

	private String testName = getName();
	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testLoadConfigData(){
		//Data object packing of properties.
		PropertiesConfigLoader loader = new PropertiesConfigLoader("config.properties");
		// False means the asset could not be opened or read; the exception is caught inside the
		// loader.
		boolean result = loader.loadConfigData();
		Logger.info(testName, "test_loadConfigData--->"+result);
	}
}
