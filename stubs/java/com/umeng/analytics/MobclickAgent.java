package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (MobclickAgent). Analytics is an outside service: every
 * call only writes a debug log line. The one-letter names are the ones the app calls.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void setScenarioType(Context context, EScenarioType type) {
		Log.d(TAG, "scenario " + type);
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> data) {
		// The attribute map is ignored here and only the id is logged, while Umeng's MobclickAgent
		// records the event with its attributes for upload to its analytics service.
		Log.d(TAG, "event " + eventId);
	}

	/** Switches (debug mode, catch uncaught exceptions, encryption, ...). */
	public static void a(boolean on) {
	}

	public static void b(boolean on) {
	}

	public static void e(boolean on) {
	}

	public static void f(boolean on) {
	}

	/** Activity resumed / paused. */
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	/** Page end / page start under their short names. */
	public static void a(String page) {
		onPageEnd(page);
	}

	public static void b(String page) {
		onPageStart(page);
	}

	/** Reports an error text. */
	public static void b(Context context, String error) {
		Log.d(TAG, "error " + error);
	}

	/** Signs the user in / out of the analytics profile. */
	public static void c(String userId) {
		Log.d(TAG, "profile " + userId);
	}

	public static void b() {
		Log.d(TAG, "profile sign off");
	}

	/** Flushes and stops before the process is killed. */
	public static void c(Context context) {
	}
}
