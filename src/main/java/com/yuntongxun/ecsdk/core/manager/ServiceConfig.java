/*
 * Builds a settings object from a JSON string, reading the integer keys enable, level, policy and
 * timeout when present and leaving -1 or false for any key that is absent.
 */
package com.yuntongxun.ecsdk.core.manager;

import com.yuntongxun.ecsdk.core.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceConfig {

	public int level 		= -1;
	public boolean enabled	= false;
	public int policy 		= -1;
	public int timeout		= -1;

	public static ServiceConfig parse(String config) {

		ServiceConfig serviceConfig = new ServiceConfig();

		if(StringUtils.isEmpty(config)){
			return serviceConfig;
		}

		try {

			JSONObject json = new JSONObject(config);

			if( json.has("enable")){
				// Only the value 1 enables; 0, 2 or -1 all leave it false.
				serviceConfig.enabled = json.getInt("enable") == 1 ;
			}

			if( json.has("level")){
				serviceConfig.level = json.getInt("level");
			}

			if( json.has("policy")){
				serviceConfig.policy = json.getInt("policy");
			}

			if( json.has("timeout")){
				serviceConfig.timeout = json.getInt("timeout");
			}

		} catch (JSONException e) {
			// A malformed string or a non-integer value stops parsing there; keys read earlier
			// keep their values.
			e.printStackTrace();
		}


		return serviceConfig;
	}
}
