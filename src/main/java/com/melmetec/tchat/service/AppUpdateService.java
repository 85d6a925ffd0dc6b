/*
 * A Service whose installApk hands a downloaded APK file to whatever activity handles VIEW for the
 * package-archive MIME type. onBind returns null, so the service can only be started, never bound.
 */
package com.melmetec.tchat.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.File;

/**
 * Shows the progress of an update download in a notification (through UpdateHandler) and starts
 * the install.
 */
public class AppUpdateService extends Service {
	Notification notification;
	NotificationManager notificationManager;
	RemoteViews remoteViews;
	int progressBarId;
	int percentViewId;
	int titleViewId;
	String title;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Opens the package installer for apk. */
	void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A Service has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
