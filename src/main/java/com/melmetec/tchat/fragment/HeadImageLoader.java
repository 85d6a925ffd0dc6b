/*
 * Runnable that downloads an image from the given path and reports the outcome to the handler it
 * was given. It sends code 1 with no payload when the download yields null, or code 2 with the
 * bitmap in obj.
 */
package com.melmetec.tchat.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchats.ss.ImageDownloadUtil;

class HeadImageLoader implements Runnable {

	private final Handler resultHandler;
	final SsSettingFragment fragment;
	private final String imagePath;

	HeadImageLoader(SsSettingFragment sssettingfragment, String s,
			Handler handler) {
		super();
		fragment = sssettingfragment;
		imagePath = s;
		resultHandler = handler;
	}

	@Override
	public void run() {
		// The download runs on whatever thread executes run; only the result passes through the
		// handler.
		Bitmap map = ImageDownloadUtil.downloadBitmap(imagePath);
		if (map == null) {
			Message msg = resultHandler.obtainMessage();
			msg.what = 1;
			resultHandler.sendMessage(msg);
		} else {
			Message msg = resultHandler.obtainMessage();
			msg.what = 2;
			msg.obj = map;
			resultHandler.sendMessage(msg);
		}
	}
}
