/*
 * Wraps a list of AppConfig entries; XmlConfigLoader gives an empty instance to the deserializer
 * and reads the list back through getItems.
 */
package com.melmetec.tchat.config2;

import java.util.List;

public class ConfigList {

	private List <AppConfig> items;

	public List<AppConfig> getItems() {
		return items;
	}

	public void setItems(List<AppConfig> appConfig) {
		this.items = appConfig;
	}
}
