/*
 * Volley POST request that form-encodes a parameter map as its body and parses the reply as JSON.
 * Before delivery, the parsed object is tagged with the request's type and tag under "type" and
 * "seq". Errors go to a TchatListener along with the same type and tag, so one listener can tell
 * concurrent requests apart. The header map is static and shared by every instance.
 */
package com.melmetec.tchat.http.bean;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.melmetec.tchat.http.HttpManager;
import com.melmetec.tchat.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TchatRequest extends Request<JSONObject> {
    /**
     * Static: every request returns this same map object from getHeaders, and setmHeader replaces
     * it for all requests at once.
     */
    private static Map<String, String> mHeader = new HashMap<String, String>();

    static {
        mHeader.put("Charset", "UTF-8");
    }

    private Response.Listener<JSONObject> mRespnoseListener;
    private TchatListener mErrorLisener;
    private Map<String, String> paramMap;
    private int type;

    public TchatRequest(String url, Response.Listener<JSONObject> mRespnoseListener, TchatListener mErrorLisener,
            Map<String, String> paramMap, int type) {
        // The method is always POST; the error listener is also given to Volley's base class,
        // while deliverError below calls it through the extended callback.
        super(Method.POST, url, mErrorLisener);
        this.mRespnoseListener = mRespnoseListener;
        this.mErrorLisener = mErrorLisener;
        this.paramMap = paramMap;
        this.type = type;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeader;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return paramMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response Content-Type header; parseCharset falls back to
            // Volley's default when none is given.
            String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject object = new JSONObject(str);
            // These keys overwrite any same-named fields in the server's JSON; putting a null tag
            // removes the "seq" key instead of storing it.
            object.put("type", type);
            object.put("seq", getTag());
            return Response.success(object, HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            // Both an unknown charset and malformed JSON become a ParseError, which Volley then
            // hands to deliverError.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject jsonData) {
        logd("deliverResponse " + this.getSequence());
        mRespnoseListener.onResponse(jsonData);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();

        // A null or empty map yields no body at all rather than an empty one.
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;

    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
     */
    private static byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        // Each pair is written as key=value followed by '&', so the result keeps a trailing '&';
        // for example {a=1, b=x y} gives "a=1&b=x+y&", in HashMap iteration order.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // Wrapped as unchecked because getBody cannot throw UnsupportedEncodingException.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    public void printMap(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
        }
    }

    public void logd(String msg) {
        Logger.debug(HttpManager.TAG, "[TchatRequest]" + msg);
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        logd("deliverError getSequence " + this.getSequence());
        // Passes this request's type and tag so the listener can match the failure to its request,
        // mirroring the "type" and "seq" fields added on success.
        mErrorLisener.onErrorResponse(volleyError,type,this.getTag());

    }

    /**
     * @return the paramMap
     */
    public Map<String, String> getParamMap() {
        return paramMap;
    }

    /**
     * @return the mHeader
     */
    public static Map<String, String> getmHeader() {
        return mHeader;
    }

    /**
     * @return the mRespnoseListener
     */
    public Response.Listener<JSONObject> getmRespnoseListener() {
        return mRespnoseListener;
    }

    /**
     * @return the mErrorLisener
     */
    public TchatListener getmErrorLisener() {
        return mErrorLisener;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param paramMap
     *            the paramMap to set
     */
    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    /**
     * @param mHeader
     *            the mHeader to set
     */
    public static void setmHeader(Map<String, String> mHeader) {
        TchatRequest.mHeader = mHeader;
    }

    /**
     * @param mRespnoseListener
     *            the mRespnoseListener to set
     */
    public void setmRespnoseListener(Response.Listener<JSONObject> mRespnoseListener) {
        this.mRespnoseListener = mRespnoseListener;
    }

    /**
     * @param mErrorLisener
     *            the mErrorLisener to set
     */
    public void setmErrorLisener(TchatListener mErrorLisener) {
        this.mErrorLisener = mErrorLisener;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(int type) {
        this.type = type;
    }
}
