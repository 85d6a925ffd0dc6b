package com.melmetec.tchat.config2;

import com.melmetec.tchat.config.ConfigKeys;
import com.melmetec.tchat.log.Logger;

/**
 * Loads the properties file and then the XML file on first use and serves values from ConfigKeys.
 */
public class ConfigManager {
	/**
	 * The single instance.
	 */
	private static ConfigManager instance;
	
	/**
	 * The log tag.
	 */
	public static String logTag = "ConfigManager";
	
	/**
	 * The default property file name as "config.properties".
	 */
	private String propertiesFileName = "config.properties";

	/**
	 * Default Configuration file name for XML style is "frame.xml".
	 */
	private String xmlFileName = "frame.xml";

	/**
	 * Loader: The properties loader.
	 */
	private PropertiesConfigLoader propertiesLoader;

	/**
	 * Loader: The XML loader.
	 */
	private XmlConfigLoader xmlLoader;

	/**
	 * Private constructor.
	 */
	private ConfigManager(){
		// Loading runs inside the constructor, so the first getInstance call reads the assets.
		initConfigData();
	}
	
	/**
	 * Writes a message under the config log tag.
	 */
	public static void log(String args){
		Logger.debug(logTag, args);
	}
	
	/**
	 * Returns the single instance.
	 */
	public static ConfigManager getInstance(){
		// Not synchronized; concurrent first calls can create and load more than once.
		if(instance == null){
			instance = new ConfigManager();
		}
		return instance;
	}
	
	//----------------------------------------------------------------------------
	//Data initialization---------------------
	//----------------------------------------------------------------------------
	/**
	 * Init data.
	 * Init both properties data and xml data.
	 */
	private void initConfigData(){
		// The properties load runs first, so the XML load overwrites any key both of them set.
		log("ConfigManager-->initConfigData");
		//Data object packing of properties.
		propertiesLoader = new PropertiesConfigLoader(propertiesFileName);
		propertiesLoader.loadConfigData();
		
		//Data object packing of XML.
		xmlLoader = new XmlConfigLoader(xmlFileName);
		xmlLoader.loadConfigData();
	}
	
	//----------------------------------------------------------------------------
	//Data Manager implementation and interface---------------------
	//----------------------------------------------------------------------------
	
	/**
	 * 
	 * @param key
	 * @return The returned data is String.
	 *  Developers need to convert data type according to key.
	 */
	public String getConfigValue(int key){
		// Values come from ConfigKeys, not from the loaders kept here.
		ConfigKeys.ConfigValue cv = ConfigKeys.getConfigValue(key);
		// An unknown key gives null, not an exception.
		if (cv == null) {
			return null;
		}
		return cv.getValue();
	}
	
	
	
	
}
