/*
 * Extends Volley's error listener with a callback that also takes an int and an extra object.
 */
package com.melmetec.tchat.http.bean;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface TchatListener extends Response.ErrorListener {
    public abstract void onErrorResponse(VolleyError error, int what, Object object);
}
