package com.yuntongxun.ecsdk.core.config;

import android.util.SparseArray;

// Stand-in for the yuntongxun ECSDK settings store: values by setting id, kept in memory.
public class SettingsManager {
	private static SettingsManager instance;
	private final SparseArray<Object> values = new SparseArray<Object>();

	public static synchronized SettingsManager getInstance() {
		if (instance == null) {
			instance = new SettingsManager();
		}
		return instance;
	}

	public Object get(int id) {
		return values.get(id);
	}

	public Object getValue(int id) {
		return get(id);
	}

	public void put(int id, Object value) {
		values.put(id, value);
	}
}
