/*
 * Keeps one static Volley RequestQueue for the whole app. init must run before addRequest, because
 * the queue is null until then.
 */
package com.melmetec.tchat.http.ss;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one request queue of the REST API.
 */
public class HttpVolley {

	private static RequestQueue requestQueue;

	public static void init(Context context) {
		// Using the application context keeps the queue from holding on to an Activity; calling
		// init again replaces the queue.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static void addRequest(Request<?> request) {
		requestQueue.add(request);
	}
}
