/*
 * Volley POST request that sends a string map as form parameters and parses the response body into
 * a JSONObject for its listener.
 */
package com.melmetec.tchat.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPostRequest extends Request<JSONObject> {
	
	private Response.Listener<JSONObject> mListener;

	private Map<String, String> mMap;

	public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map<String, String> map) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		this.mMap = map;
	}

	/**
	 * Volley form-encodes these as the request body. A null or empty map leaves the body empty.
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mMap;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

		try {
			 // Decodes with the charset named in the Content-Type header, falling back to Volley's
			 // default when none is given.
			 String jsonString = new String(response.data,
			 HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Bad encoding or a body that is not a JSON object becomes a ParseError, which goes to
			// the error listener.
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// Volley calls this on its delivery thread, the main thread by default, so the listener
		// must not be null.
		mListener.onResponse(response);
	}
	
}
