/*
 * Decides whether the gesture lock should be requested when the app leaves the screen. On a
 * home-key, recent-apps or screen-off broadcast, it checks that this app's process is in the
 * foreground. If so, it sets App.needsGestureLock to true, unless the top activity is a login,
 * welcome, password-reset, activation, registration or gesture screen, or there is none. Process
 * checks use the context given to the constructor, not the one passed to onReceive.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.melmetec.tchat.management.activity.ActivityStack;

import java.util.List;

/**
 * 系统广播（监听home键）
 */
public class SystemKeyBroadcastReceiver extends BroadcastReceiver {
	/**
	 * The extra key and the reason values that come with ACTION_CLOSE_SYSTEM_DIALOGS.
	 */
	String reasonKey = "reason";
	String homeKeyValue = "homekey";
	String recentAppsValue = "recentapps";

	Context context;

	public SystemKeyBroadcastReceiver(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			// 从锁屏界面，或者其他页面按下home健或者多任务cancel键等，返回home进这个广播
			String reason = intent.getStringExtra(reasonKey);
			if (TextUtils.equals(reason, homeKeyValue)) {
				Log.e("xl", "homekey");
				onSystemKeyPressed();

			} else if (TextUtils.equals(reason, recentAppsValue)) {
				Log.e("xl", "recentapps");
				onSystemKeyPressed();

			} else if (TextUtils.equals(reason, reasonKey)) {
				Log.e("xl", "reason");
				onSystemKeyPressed();

			}
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			Log.e("xl", "ACTION_SCREEN_OFF");
			onSystemKeyPressed();

		}
	}

	protected void onSystemKeyPressed() {
		Log.e("TestUser", "startGestureView");
		// When the app is not in the foreground, App.needsGestureLock keeps its previous value.
		if (isAppInForeground()) {
			Log.e("xl", "isAppOnForeground()");
			Activity topActivity = ActivityStack.getInstance().getTopActivity();
			if (topActivity != null) {
				// 如果是这些页面按下HOME键，系统要退出时，就不进入手势密码界面和刷新动态数据
				if (isExcludedActivity(topActivity)) {
					App.needsGestureLock = false;
				} else {
					Log.e("TestUser", "App.isIntoGesture = true");
					App.needsGestureLock = true;
				}

			} else {
				// With no top activity, the lock is not requested.
				App.needsGestureLock = false;
			}
		}
	}

	private boolean isExcludedActivity(Activity dstActivity) {
		return dstActivity instanceof WiLoginActivity || dstActivity instanceof WiWelcomeActivity
				|| dstActivity instanceof WiResetUserPwdActivity || dstActivity instanceof ActivateAccountActivity
				|| dstActivity instanceof CompanyRegisterArgCheckActivity
				|| dstActivity instanceof CompanyRegisterActivity || dstActivity instanceof WiGuestureProtectActivity;
	}

	public boolean isAppInForeground() {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) (context.getApplicationContext())
				.getSystemService(Context.ACTIVITY_SERVICE);
		String currentPackageName = context.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcess = activityManager.getRunningAppProcesses();
		if (appProcess != null) {
			for (ActivityManager.RunningAppProcessInfo appInfo : appProcess) {
				// 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND. Matching the process name
				// against the package name means only the app's main process counts.
				if (appInfo.processName.equals(currentPackageName) && appInfo.importance == 100) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
