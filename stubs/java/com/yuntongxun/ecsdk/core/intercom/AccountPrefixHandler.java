package com.yuntongxun.ecsdk.core.intercom;

// Stand-in for the yuntongxun ECSDK record of the application prefix ("appId$") seen in meeting notices.
final class AccountPrefixHandler {
	static String prefix;

	static void onPrefix(String appPrefix) {
		prefix = appPrefix;
	}
}
