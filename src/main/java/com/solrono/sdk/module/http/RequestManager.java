/*
 * Holds one Volley queue for the whole process. init must run before getRequestQueue, which
 * otherwise returns null, and later init calls keep the first queue.
 */
package com.solrono.sdk.module.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's one Volley queue.
 */
public class RequestManager {
	private static RequestQueue requestQueue;

	public static void init(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
