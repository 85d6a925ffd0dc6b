/*
 * Receives download results and progress for MessageDetailAdapter and posts each one to
 * App.mainHandler, so the adapter is updated on that handler's thread and not on the caller's.
 */
package com.melmetec.tchat.adapter;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchats.App;

// 监听下载结果与进度的回调。
class DownloadCallback implements WiCacheManagement.LoadCallback {

	final MessageDetailAdapter adapter;

	DownloadCallback(MessageDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResult(String url, final String fileName, final int result) {
		Logger.debug("download", "down load success result==>"+result);

		App.mainHandler.post(new DownloadSuccessRunnable(this, url, fileName, result));
		// A nonzero result is also stored in the cache under the url as text, for example 3
		// becomes "3"; result 0 stores nothing.
		if (result != 0) {
			WiCacheManagement.getInstance().putValue(url, new StringBuilder().append(result).toString());
		}
	}

	@Override
	public void onProgress(final String url, final int percent) {
		Logger.debug("download", "key==>" + url + "-->" + percent);
		// 更新进度显示
		App.mainHandler.post(new DownloadKeyRunnable(this, url, percent));
	}
};
