/*
 * Loads a raw resource as Java properties and returns one key's value.
 */
package com.melmetec.tchat.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads one value of a "key=value" raw resource.
 */
public class RawDataLoader {

	/** The value of key in rawRes, "" when absent. */
	public static String load(Context context, String key, int rawRes) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getResources().openRawResource(rawRes);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties.getProperty(key, "");
	}
}
