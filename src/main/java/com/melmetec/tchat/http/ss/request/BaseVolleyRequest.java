/*
 * Shared base for the requests in this package. A subclass supplies the endpoint (getURL), its own
 * body fields (getExtraParam) and a reply parser (parseResponse), and this class turns them into a
 * Volley POST. send() calls getRequest(), which builds the body through getJSONObjectParams() and
 * wires up two listeners. On success or error, each listener logs, records an analytics event,
 * calls the requestFinish() hook and then reports to the stored callback. A parsed reply that
 * reports tokenFail() also sends a local broadcast.
 */
package com.melmetec.tchat.http.ss.request;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.JsonFormRequest;
import com.melmetec.tchat.http.ss.VolleyResponse;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.App;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseVolleyRequest {

    private static final int MY_SOCKET_TIMEOUT_MS = 10000;

    public interface VolleyResponseContent extends VolleyResponse {
    }

    /**
     * Callback for the outcome; when it is null, results are only logged.
     */
    public VolleyResponseContent volleyResponseContent;

    public BaseVolleyRequest(VolleyResponseContent volleyResponseContent) {
        this.volleyResponseContent = volleyResponseContent;
    }

    /**
     * 设置请求接口的URL
     */
    public abstract String getURL();

    /**
     * 设置请求的参数
     */
    public abstract JSONObject getExtraParam(JSONObject json);

    /**
     * 解析响应字符串
     */
    public abstract BaseResponse parseResponse(String response);

    /**
     * The body is computed here, once per call, so the login data reflects the stored state at the
     * moment the request is built.
     */
    public JsonFormRequest getRequest() {
        JsonFormRequest jfr = new JsonFormRequest(Method.POST,
                getURL(),
                getJSONObjectParams(),
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Logger.d("volley", "接口：[" + getURL() + "] -> onResponse() --> " + response.toString());
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("yk_volley", "onResponse_url:[" + getURL() + "] -> " + response.toString());
                        // 统计事件
                        MobclickAgent.onEvent(App.appContext, "yk_volley", data);

                        // The hook runs before parsing, so an override sees completion even when
                        // parseResponse() then yields null.
                        requestFinish();

                        // Volley has already parsed the reply into a JSONObject. It is turned back
                        // into a string so that each subclass's parseResponse() can map it onto
                        // its own response type.
                        BaseResponse baseResponse = parseResponse(response.toString());

                        //判断是否Token失效，失效启动广播通知需要登录操作
                        if (baseResponse != null && baseResponse.tokenFail()) {
                            final Intent intent = new Intent("com.melmetec.thcat.load.data.http_token_fail");
                            LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
                        }

                        // responseSuccess() receives whatever parseResponse() returned, including
                        // null.
                        if (volleyResponseContent != null) {
                            volleyResponseContent.responseSuccess(baseResponse);
                        }
                    }

                },
                new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Logger.d("volley", "接口：[" + getURL() + "] -> onError() --> " + error.toString());
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("yk_volley", "onResponse_VolleyError_url:[" + getURL() + "] -> " + error.toString());
                        // 统计事件
                        MobclickAgent.onEvent(App.appContext, "yk_volley", data);

                        requestFinish();

                        if (volleyResponseContent != null) {
                            volleyResponseContent.responseFail();
                        }
                    }
                });

        //设置超时时间,最大重试次数，最多请求两次
        RetryPolicy retry = new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // With one retry, a request is tried at most twice. DefaultRetryPolicy grows the second
        // attempt's timeout from 10000 ms by the backoff multiplier.
        jfr.setRetryPolicy(retry);
        return jfr;
    }

    /**
     * Empty hook called on both success and error, before the callback, so a subclass can override
     * it to react to completion whatever the outcome.
     */
    public void requestFinish() {

    }

    public void send() {
        // Builds a fresh request and queues it through HttpVolley, so calling send() twice issues
        // two independent requests.
        HttpVolley.addRequest(getRequest());
    }

    public JSONObject getJSONObjectParams() {
        JSONObject json = new JSONObject();
        // With no stored login response, the body stays empty and getExtraParam() is not called,
        // so subclass fields are left out too. CheckPhoneVolleyRequest and CheckkxIDVolleyRequest
        // override this method and send only their own field.
        LoginResponse response = AppPreferences.getLoginResponse();

        if (response != null) {
            try {
                json.put("userId", response.getData().getUserId());
                // lgParam is serialised to a JSON string and parsed back, so it is nested as an
                // object rather than sent as a quoted string.
                json.put("lgParam", new JSONObject(WiJsonTools.bean2Json(response.getData().getLgParam())));
                // Subclasses add their fields to json in place, and the returned object is
                // ignored. A JSONException here or above leaves only the fields already put.
                getExtraParam(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

}
