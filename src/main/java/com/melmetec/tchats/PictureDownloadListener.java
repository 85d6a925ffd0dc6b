/*
 * Cache download callback for the picture viewer. Result 0 posts an image-load runnable for the
 * short path to the activity's handler, so loading runs on that handler's thread. Any other result
 * passes the download-failure string to loadImageAsync. Progress reports are ignored.
 */
package com.melmetec.tchats;

import android.util.Log;

import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.valtetro.yunkang.R;

class PictureDownloadListener implements WiCacheManagement.LoadCallback {
	final PictureViewerActivity activity;
	
	PictureDownloadListener(final PictureViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, final String shortPath, int result) {
		Log.e("ChenWei", "path = " + shortPath + ",result=" + result);
		if (result == 0) { // 下载成功则加载图片
			activity.handler.post(activity.new ImageLoadRunnable(shortPath));
		} else {
			activity.loadImageAsync(activity.getResources().getString(R.string.downloadpicfailure));
		}
	}

	@Override
	public void onProgress(String url,final int value) {
		
	}
}
