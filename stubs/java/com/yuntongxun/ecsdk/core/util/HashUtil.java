package com.yuntongxun.ecsdk.core.util;

import com.yuntongxun.ecsdk.core.network2.DigestUtil;

// Stand-in for the yuntongxun ECSDK hash helper (MD5 hex).
public class HashUtil {
	public static String hash(byte[] data) {
		return DigestUtil.digest(data);
	}
}
