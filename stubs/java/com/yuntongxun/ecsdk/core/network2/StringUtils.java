package com.yuntongxun.ecsdk.core.network2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.ECError;

// Stand-in for the yuntongxun ECSDK string helpers of the connection layer.
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(String[] s) {
		return s == null || s.length == 0;
	}

	public static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	public static int toInt(String s, int def) {
		return com.yuntongxun.ecsdk.core.util.StringUtils.parseInt(s, def);
	}

	// paths and names go to the engine as plain strings, never null
	public static String toNativePath(String s) {
		return orEmpty(s);
	}

	public static ECError buildError(int code) {
		return com.yuntongxun.ecsdk.core.util.StringUtils.buildError(code);
	}

	// true when the package named before the ":" is installed and signed
	public static boolean verifySignature(Context context, String key) {
		try {
			String packageName = key.substring(0, key.indexOf(':'));
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			return info.signatures != null && info.signatures.length > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
