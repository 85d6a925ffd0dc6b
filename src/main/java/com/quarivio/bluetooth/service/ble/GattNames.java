/*
 * Static lookup helpers that turn GATT UUID strings and property bit masks into text for logs. All
 * names come from one shared map, so a service lookup and a characteristic lookup both find any
 * entry and differ only in their fallback text.
 */
package com.quarivio.bluetooth.service.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.HashMap;
import java.util.Map;

/**
 * Readable names of GATT services, characteristics and properties, for the logs only.
 */
final class GattNames {
	private static final Map<String, String> names = new HashMap<String, String>();

	static {
		// Keys are full lowercase 128-bit UUID strings, so a lookup with upper-case letters or the
		// 16-bit short form finds nothing and gets the fallback.
		names.put("00001800-0000-1000-8000-00805f9b34fb", "Generic Access");
		names.put("00001801-0000-1000-8000-00805f9b34fb", "Generic Attribute");
		names.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information");
		names.put("00001808-0000-1000-8000-00805f9b34fb", "Glucose");
		names.put("00002a18-0000-1000-8000-00805f9b34fb", "Glucose Measurement");
		names.put("00002a52-0000-1000-8000-00805f9b34fb", "Record Access Control Point");
		names.put("49535343-fe7d-4ae5-8fa9-9fafd205e455", "Transparent UART");
		names.put("49535343-1e4d-4bd9-ba61-23c647249616", "Transparent UART TX");
		names.put("49535343-8841-43f4-a8d4-ecbe34729bb3", "Transparent UART RX");
	}

	static String getServiceName(String uuid) {
		String name = names.get(uuid);
		return name == null ? "Unknown Service" : name;
	}

	static String getCharacteristicName(String uuid) {
		String name = names.get(uuid);
		return name == null ? "Unknown Characteristic" : name;
	}

	/** How the characteristic's value reaches the app. */
	static String getDataType(int properties) {
		// The checks run in priority order, so a characteristic that can both notify and be read
		// reports Notify, and one with none of the three flags is reported as Write.
		if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
			return "Notify";
		if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0)
			return "Indicate";
		if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0)
			return "Read";
		return "Write";
	}

	/** Flags as "R", "W" (or "WNR" without response) and "N", e.g. "R W N". */
	static String getPropertiesString(int properties) {
		StringBuilder s = new StringBuilder();
		if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0)
			s.append(" R");
		if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0)
			s.append(" W");
		if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0)
			s.append(" WNR");
		// Notify and indicate share the letter N. For example, read plus notify appends " R" and "
		// N", and trim drops the leading space to give "R N"; with no flags the result is an empty
		// string.
		if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0)
			s.append(" N");
		return s.toString().trim();
	}
}
