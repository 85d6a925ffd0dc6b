package com.melmetec.tchat.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.valtetro.yunkang.R;

public class BadgeUtil {

	/**
	 * 根据手机品牌设置桌面图标的未读消息数（限制在0到99之间）
	 */
	public static void setBadgeCount(Context context, int badgeCount) {
		// Zero and negative counts both become 0; positive counts are capped at 99, so 150 shows
		// as 99.
		int showBadgeCount = 0;
		if (badgeCount >0 ) {
			showBadgeCount = Math.max(0, Math.min(badgeCount, 99));
		}
		Log.i("heheda","机型："+android.os.Build.MANUFACTURER + "-----消息未读数:" + showBadgeCount);

		// Only Samsung gets a badge broadcast; Xiaomi, Sony, Huawei and HTC are matched first and
		// send nothing, even though senders for some of them exist below.
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")
				|| (Build.MANUFACTURER.equalsIgnoreCase("sony"))) {

			// 小米、索尼不发送角标
		} else if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {

			BadgeUtil.sendSamsungBadge(context, showBadgeCount);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")
				|| (Build.MANUFACTURER.equalsIgnoreCase("htc"))) {

			// 华为、HTC不发送角标
		} else {
			Log.i("heheda","手机品牌 不支持 LOGO 消息未读数");
		}

	}

	private static void setNotificationCount(Context ctx, int count) {
		// This runs before the notification is built, so a missing launcher activity fails here
		// with a NullPointerException.
		String mClass = getLauncherActivityName(ctx);
		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
		builder.setContentTitle("收到新消息");
		builder.setContentText("您有新消息");
		builder.setSmallIcon(R.drawable.ic_launcher);
		Notification notification = builder.getNotification();

		// When the reflective setMessageCount call fails, the count goes out as a broadcast
		// instead and no notification is posted.
		boolean reflectionFailed = false;
		try {
			try {
				Field field_extraNotification = notification.getClass()
						.getDeclaredField("extraNotification");

				Object extraNotification = field_extraNotification
						.get(notification);
				Method method = extraNotification.getClass()
						.getDeclaredMethod("setMessageCount", int.class);
				method.invoke(extraNotification, count);
			} catch (Exception e) {
				e.printStackTrace();
				reflectionFailed = true;
			}
		} catch (Throwable t) {
			// 出现错误时仍弹出notification，再继续抛出
			if (notification != null && count >= 1)
				notificationManager.notify(101010, notification);
			// Only Errors reach the outer catch, since Exceptions are caught inside; the
			// notification is still posted before the Error is rethrown.
			throw t;
		}

		if (reflectionFailed) {
			// 构造出extranotification的Intent

			// 然后通过Intent的extra传递参数
			Intent localIntent = new Intent(
					"android.intent.action.APPLICATION_MESSAGE_UPDATE");
			// 设置包名
			localIntent.putExtra(
					"android.intent.extra.update_application_component_name",
					ctx.getPackageName() + mClass);
			// 设置数量
			localIntent.putExtra(
					"android.intent.extra.update_application_message_text",
					count);
			// 发送出去
			ctx.sendBroadcast(localIntent);
			// Returning here skips the notification post below.
			return;
		}

		// 弹出notification
		if (notification != null && count >= 1)
			notificationManager.notify(101010, notification);
	}

	private static void sendSonyBadge(Context context, int badgeCount) {
		// Any nonzero count, negative included, sets SHOW_MESSAGE to true.
		boolean isShow = ( badgeCount == 0 ? false : true );

		String mClass = getLauncherActivityName(context);
		if (mClass == null)
			return;

		Intent intent = new Intent();
		intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
		intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE",
				isShow);

		intent.putExtra(
				"com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", mClass);
		intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE",
				String.valueOf(badgeCount));
		intent.putExtra(
				"com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
				context.getPackageName());
		context.sendBroadcast(intent);
	}

	private static void sendSamsungBadge(Context paramContext,
			int paramInt) {
		// A null name means no launcher activity, so no broadcast is sent; getLauncherActivityName
		// itself can throw first instead of returning null.
		String str = getLauncherActivityName(paramContext);
		if (str == null)
			return;
		Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		localIntent.putExtra("badge_count", paramInt);
		localIntent.putExtra(
				"badge_count_package_name", paramContext.getPackageName());
		localIntent.putExtra("badge_count_class_name", str);
		paramContext.sendBroadcast(localIntent);

	}

	private static boolean isPackageVersionSupported(Context paramContext,
			String paramString) {
		try {

			PackageManager packageManger = (PackageManager) null;
			if (packageManger == null)
				packageManger = paramContext.getPackageManager();

			PackageInfo packageInfo = packageManger.getPackageInfo(
					paramString, 0);
			// Only the first three characters of versionName are parsed, so "6.7.2" reads as 6.7
			// and passes; a short or non-numeric name throws and yields false.
			if (Float.valueOf(packageInfo.versionName.substring(0, 3))
					.floatValue() >= 6.7f)
				return true;

		} catch (Exception localException) {
		}
		return false;

	}

	private static void buildBadgeBundle(Context paramContext,
			int paramInt) {
		String str = getLauncherActivityName(paramContext);
		if (str == null)
			return;

		// The bundle is filled but never sent or returned.
		Bundle localBundle = new Bundle();
		localBundle.putString("package", paramContext.getPackageName());
		localBundle.putString("class", str);
		localBundle.putInt("badgenumber", paramInt);
	}

	private static void sendHtcBadge(Context paramContext, int paramInt) {

		String str = getLauncherActivityName(paramContext);
		Intent localIntent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
		// No null check here, unlike the Samsung and Sony senders.
		localIntent.putExtra("com.htc.launcher.extra.COMPONENT", new ComponentName(
				paramContext.getPackageName(), str).flattenToShortString());
		localIntent.putExtra("com.htc.launcher.extra.COUNT", paramInt);
		paramContext.sendBroadcast(localIntent);
		Intent localIntent1 = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
		localIntent1.putExtra("packagename", paramContext.getPackageName());
		localIntent1.putExtra("count", paramInt);
		paramContext.sendBroadcast(localIntent1);

	}

	public static void resetBadge(Context context) {
		// This clears the Samsung badge, because setBadgeCount still dispatches by manufacturer.
		setBadgeCount(context, 0);
	}

	private static String getLauncherActivityName(Context paramContext) {
        PackageManager packageManager = paramContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(paramContext.getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Resolution tries MATCH_DEFAULT_ONLY first, then retries with no flags; if both find
        // nothing, activityInfo is dereferenced on null.
        ResolveInfo localResolveInfo = packageManager
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (localResolveInfo == null) {
            localResolveInfo = packageManager
                    .resolveActivity(intent, 0);
        }

        return localResolveInfo.activityInfo.name;
    }
}
