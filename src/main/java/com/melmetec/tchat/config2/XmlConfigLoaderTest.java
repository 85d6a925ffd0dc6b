/*
 * Builds an XmlConfigLoader, logs its string form, and runs loadConfigData, logging the returned
 * flag.
 */
package com.melmetec.tchat.config2;

import com.melmetec.tchat.log.Logger;

import junit.framework.TestCase;

public class XmlConfigLoaderTest extends TestCase {
	XmlConfigLoader loader;
	private String testName = getName();
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The loader is given the asset name config.properties, so loading parses that file as
		// XML.
		loader = new XmlConfigLoader("config.properties");
	}

	public void testXmlConfigData(){
		Logger.verbose(testName, "test_XMLConfigData--->"+loader.toString());
	}
	
	public void testLoadConfigData(){
		// False means opening or parsing failed; the exception is printed inside the loader.
		boolean b = loader.loadConfigData();
		Logger.verbose(testName, "test_loadConfigData--->"+b);
	}
}
