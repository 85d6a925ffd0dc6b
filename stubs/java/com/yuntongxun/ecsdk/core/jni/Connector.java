package com.yuntongxun.ecsdk.core.jni;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the yuntongxun ECSDK connect answer of the cloud service: {"result":code,"reason":text}; 1 means refused.
public class Connector {
	public int resultCode;
	public String reason;

	public static Connector parse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			Connector connector = new Connector();
			connector.resultCode = json.optInt("result");
			connector.reason = json.optString("reason");
			return connector;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}
