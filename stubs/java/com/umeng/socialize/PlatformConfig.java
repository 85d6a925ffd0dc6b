package com.umeng.socialize;

/**
 * Stand-in for Umeng share's PlatformConfig (app ids of the share platforms). No platform
 * client runs here, so the ids are not used.
 */
public class PlatformConfig {

	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}
}
