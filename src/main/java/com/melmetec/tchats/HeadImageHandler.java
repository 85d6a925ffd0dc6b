/*
 * Main-thread side of the head-image work. Code 2 caches the downloaded bitmap under the user's
 * head-image path and shows it. Code 3 stores the uploaded image name and submits the profile, and
 * code 4 reports a failed upload. Code 1, which HeadImageLoadTask sends when nothing downloads, is
 * ignored here.
 */
package com.melmetec.tchats;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.util.ImageUtil;

/**
 * 头像下载结果：2 缓存并显示下载的头像；上传结果：3 提交上传后的头像名，4 上传失败.
 */
class HeadImageHandler extends Handler {

	final SsBaseContactDetailEditActivity activity;

	HeadImageHandler(SsBaseContactDetailEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			Bitmap bitmap = (Bitmap) msg.obj;
			// The bitmap is saved to the cache before it is displayed, and the file path is keyed
			// by the logged-in user's id.
			ImageUtil.saveBitmap(bitmap, CacheDirs.getHeadImagePath(activity.loginData.getUserId()), 50);
			activity.setHeadBitmap(bitmap);
		} else if (msg.what == 3) {
			// The name goes into a static field shared by every instance, and it is set before
			// submitUserInfo is called.
			SsBaseContactDetailEditActivity.pendingHeadImg = (String) msg.obj;
			activity.submitUserInfo();
		} else if (msg.what == 4) {
			activity.showCanceableLoadingDlg("头像上传失败！");
		}
	}
}
