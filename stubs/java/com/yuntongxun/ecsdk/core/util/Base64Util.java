package com.yuntongxun.ecsdk.core.util;

import android.util.Base64;

// Stand-in for the yuntongxun ECSDK Base64 helper, handed on to android.util.Base64.
public class Base64Util {
	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
