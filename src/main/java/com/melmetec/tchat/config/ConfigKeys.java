/*
 * Holds the connection settings as a fixed array of ConfigValue slots. Loaders get the property
 * key names from getPropertiesConfigKeys and store each value by name, and readers then fetch it
 * by position.
 */
package com.melmetec.tchat.config;

import com.melmetec.tchat.communication.constants.WiParam;

import java.util.Arrays;

/**
 * Values read by the config2 loaders. A value is set by its key name and read by its index in
 * KEYS: first the keys of config.properties, then test1 to test4 from frame.xml.
 */
public class ConfigKeys {

	/**
	 * These must be the same names, in the same order, as the start of KEYS, so a property's
	 * position here is also its read index.
	 */
	private static final String[] PROPERTIES_KEYS = { WiParam.serverHost_KeyName, WiParam.serverPort_KeyName,
			WiParam.httpHost_KeyName, WiParam.httpPort_KeyName, WiParam.OAHttpHost_KeyName,
			WiParam.serverPublicKey_KeyName, WiParam.httpServerPublicKey_KeyName };

	private static final String[] KEYS = { WiParam.serverHost_KeyName, WiParam.serverPort_KeyName,
			WiParam.httpHost_KeyName, WiParam.httpPort_KeyName, WiParam.OAHttpHost_KeyName,
			WiParam.serverPublicKey_KeyName, WiParam.httpServerPublicKey_KeyName, "test1", "test2", "test3",
			"test4" };

	private static final ConfigValue[] values = new ConfigValue[KEYS.length];

	public static String[] getPropertiesConfigKeys() {
		// Returns a copy, so callers cannot reorder the array whose order fixes the indices.
		return PROPERTIES_KEYS.clone();
	}

	public static void setConfigValueByKey(String key, String value) {
		// Unknown keys are dropped without notice, and setting a key again replaces its value. For
		// example, test1 lands at index 7, right after the seven property keys.
		int index = Arrays.asList(KEYS).indexOf(key);
		if (index >= 0) {
			values[index] = new ConfigValue(value);
		}
	}

	/** The value at index key, null when it is unknown or not set. */
	public static ConfigValue getConfigValue(int key) {
		return key >= 0 && key < values.length ? values[key] : null;
	}

	public static class ConfigValue {
		private final String value;

		ConfigValue(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
