/*
 * Applies results from background work to the certification audit screen on the handler's thread,
 * keyed by msg.what. Message 2 carries a downloaded head image bitmap that is cached at the user's
 * head image path and shown; 3 carries the uploaded image url, stored in the static idCardPath; 4
 * reports a failed upload; 1 is only logged.
 */
package com.melmetec.tchats.ss;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.ImageUtil;

import java.io.File;

class CertificationAuditHandler extends Handler {
	final SsCertificationAuditActivity activity;

	CertificationAuditHandler(SsCertificationAuditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Logger.log("Test",
					"SsBaseContactDetailEditActivity -->> headImg用户没有头像，使用默认");
			break;
		case 2:
			// 显示网络获得的头像
			Logger.log("Test",
					"SsBaseContactDetailEditActivity -->> headImg用户有头像，下载后下载后显示");
			Bitmap bitmapTmp = (Bitmap) msg.obj;
			String sdDocPathTmp = CacheDirs.getHeadImagePath(AppPreferences
					.getLoginResponse().getData().getUserId());
			File fileTmp = new File(sdDocPathTmp);
			// An existing cached file is removed before the new bitmap is saved to the same path.
			if (fileTmp.exists()) {
				fileTmp.delete();
			}
			ImageUtil.saveBitmap(bitmapTmp, sdDocPathTmp, 50);// 将网络获得的图片转化成文件
			// 显示头像
			activity.showAvatar(BitmapUtil.toRoundedCorners(bitmapTmp, 5f));
			break;
		case 3:
			SsCertificationAuditActivity.idCardPath = msg.obj.toString();
			break;
		case 4:
			// 上传失败
			Logger.log("Test",
					"SsPersonDetailEditActivity -->> 上传上传头像失败");
			activity.showCanceableLoadingDlg("头像上传失败！");
			break;
		}
	}

}
