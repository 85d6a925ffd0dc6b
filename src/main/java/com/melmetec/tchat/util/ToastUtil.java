/*
 * Shows a toast built from the given context, text and duration; showMessage is the same call
 * under another name.
 */
package com.melmetec.tchat.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages.
 */
public class ToastUtil {

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showMessage(Context context, String text, int duration) {
		show(context, text, duration);
	}
}
