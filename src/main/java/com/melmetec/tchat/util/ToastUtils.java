/*
 * Forwards to ToastUtil.show, so both classes show toasts the same way.
 */
package com.melmetec.tchat.util;

import android.content.Context;

/**
 * Short messages (ToastUtil's).
 */
public class ToastUtils {

	public static void show(Context context, String text, int duration) {
		ToastUtil.show(context, text, duration);
	}
}
