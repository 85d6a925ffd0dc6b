/*
 * Applies messages from AppUpdateService on the handler's thread. A what of 0 updates the
 * notification's progress bar, title and percent text; for example, 42 gives bar 42 of 100 and
 * "42%". A what of 1 installs the APK whose path is in obj and then stops the service.
 */
package com.melmetec.tchat.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.io.File;

@SuppressLint("HandlerLeak")
class UpdateHandler extends Handler
{
	final AppUpdateService service;

	UpdateHandler(AppUpdateService appUpdateService)
	{
		service = appUpdateService;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 0:
			int i = message.getData().getInt("progress");
			service.remoteViews.setProgressBar(service.progressBarId, 100, i, false);
			service.remoteViews.setTextViewText(service.titleViewId, service.title);
			service.remoteViews.setTextViewText(service.percentViewId,(new StringBuilder(String.valueOf(i))).append("%").toString());
			service.notificationManager.notify(0, service.notification);
			break;

		case 1:
			File file = new File((String) message.obj);
			service.installApk(file);
			service.stopSelf();
			break;

		default:
			break;
		}
		super.handleMessage(message);
	}
}
