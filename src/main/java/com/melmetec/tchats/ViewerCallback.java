/*
 * Download callback for the photo detail screen that acts only while that screen is on top. A
 * finished download (result 0) posts a path update task to the activity's handler. Progress for
 * the current photo's URL is stored against its image path, and each new positive value sends
 * message 1 to the handler.
 */
package com.melmetec.tchats;

import android.text.TextUtils;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.WiCacheManagement;

class ViewerCallback implements WiCacheManagement.LoadCallback {
	final PhotoDetailActivity activity;
	
	ViewerCallback(final PhotoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final String url, final String shortPath, int result) {
		if (result == 0) {
			if (activity.isPhotoDetailOnTop()) {
				PhotoDetailActivity.PathUpdateTask updateTask = activity.new PathUpdateTask(url, shortPath);
	            activity.handler.post(updateTask);
			}
		}
	}

	@Override
	public void onProgress(final String url, final int value) {
		if (activity.isPhotoDetailOnTop()) {// 当前在图片详情界面
			if (activity.photos == null)
				return;
			if (activity.photos.size() > activity.currentIndex) {
				if (TextUtils.isEmpty(activity.photos.get(activity.currentIndex).getFileUrl())) {
					Logger.error("huanhuan", "mPicturePathList.get(imgPosition).getFileUrl() is null");
				} else if (activity.photos.get(activity.currentIndex).getFileUrl().equals(url)) {
					activity.putPathValue(
						activity.photos.get(activity.currentIndex).getImgPath(),
						value + "");
					// pendingIndex holds the last value that was signalled, so repeats of the same
					// value send message 1 only once. For example, progress reports of 30, 30 and
					// 45 send two messages.
					if (value > 0 && activity.pendingIndex != value) {
						activity.handler.sendEmptyMessage(1);
						activity.pendingIndex = value;
					}
				} else {
					Logger.debug("huanhuan", "下载的不同不用刷新View-->");
				}
			}
		}
	}
}
