/*
 * Downloads the bitmap at url on whatever thread runs it and reports the result to the handler. It
 * sends code 1 when the download returns null and code 2 with the bitmap as obj otherwise. The
 * handler then processes the result on its own looper.
 */
package com.melmetec.tchats;

import android.graphics.Bitmap;
import android.os.Handler;

import com.melmetec.tchats.ss.ImageDownloadUtil;

/**
 * 在工作线程下载头像：没有头像发 1，下载到发 2（obj 为图片）.
 */
class HeadImageLoadTask implements Runnable {

	final SsBaseContactDetailEditActivity activity;
	private final String url;
	private final Handler handler;

	HeadImageLoadTask(SsBaseContactDetailEditActivity activity, String url, Handler handler) {
		this.activity = activity;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageDownloadUtil.downloadBitmap(url);
		if (bitmap == null) {
			handler.sendEmptyMessage(1);
		} else {
			handler.obtainMessage(2, bitmap).sendToTarget();
		}
	}
}
