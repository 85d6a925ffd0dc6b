/*
 * Volley request that sends a JSON object as its body, logging each request's URL and parameters
 * and reporting them as an analytics event when it is built. The base class gets a null body; the
 * object is kept in _params and serialized by the getBody override instead. Replies go through the
 * inherited JSON parsing unchanged.
 */
package com.melmetec.tchat.http.ss;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchats.App;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley POST request whose body is a JSON object, sent as "application/json".
 */
public class JsonFormRequest extends JsonObjectRequest {

    private final JSONObject _params;

    /** Content type of the JSON body. */
    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + getParamsEncoding();
    }

    public JsonFormRequest(int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Null is passed so the base class builds no body of its own; getBody below supplies it
        // from _params.
        super(method, url, (JSONObject) null, listener, errorListener);
        
        HashMap<String, String> map = new HashMap<String, String>();
        // Records the URL and either the JSON text or "[null]" under the key "yk_volley".
        map.put("yk_volley", jsonRequest!= null ? "Request_url:["+url+"],params:" + jsonRequest.toString(): "Request_url:["+url+"],params:[null]");
        
        MobclickAgent.onEvent(App.appContext, "yk_volley",map);
        
        Logger.info("volley", "\u63a5\u53e3\uff1a["+url+"] -> \u8bf7\u6c42\u53c2\u6570 --> "+ (jsonRequest!= null ? jsonRequest.toString(): "[null]"));
        
        this._params = jsonRequest;


    }

    @Override
    public byte[] getBody() {
        if (_params != null && _params.length() > 0) {
            // An empty object {} sends no body, the same as a null one; the text is encoded with
            // String.getBytes, which uses the platform default charset.
            return _params.toString().getBytes();
        }
        return null;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    /**
     * Returns the inherited headers, or a new empty mutable map if there are none.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> customHeaders = super.getHeaders();
        if(customHeaders==null||customHeaders.equals( Collections.emptyMap())){
            customHeaders = new HashMap<String,String>();
        }
        
        return customHeaders;
    }
    
}
