/*
 * Generic Volley request. On Volley's worker thread the body is decoded with the response's
 * charset and read by Gson into the given class, and the delivery step then passes either that
 * object or the error to an IDataCallback.
 */
package com.solrono.sdk.module.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Form request whose JSON answer is read into cls with Gson and handed to the callback.
 */
public class GsonRequest<T> extends Request<T> {
	private final Class<T> cls;
	private final IDataCallback<T> callback;

	public GsonRequest(int method, String url, Class<T> cls, IDataCallback<T> callback) {
		// The error listener is null because failures reach the callback through the overridden
		// deliverError instead.
		super(method, url, null);
		this.cls = cls;
		this.callback = callback;
		// Caching is off, so every send of this request reaches the server.
		setShouldCache(false);
	}

	/**
	 * A new map each time, for subclasses to fill.
	 */
	@Override
	protected Map<String, String> getParams() {
		return new HashMap<String, String>();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Falls back to UTF-8 when the headers name no charset.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(new Gson().fromJson(json, cls), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		callback.onSuccess(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		// The status is -1 when no HTTP response came back, such as after a timeout or with no
		// network.
		callback.onFail(String.valueOf(error), error.networkResponse == null ? -1 : error.networkResponse.statusCode);
	}
}
