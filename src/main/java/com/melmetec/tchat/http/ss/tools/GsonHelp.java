/*
 * Holds one Gson instance, built once with default settings and shared by every caller.
 */
package com.melmetec.tchat.http.ss.tools;

import com.google.gson.Gson;

/**
 * The shared Gson of the REST beans.
 */
public class GsonHelp {
	private static final Gson gson = new Gson();

	public static Gson getGson() {
		return gson;
	}
}
