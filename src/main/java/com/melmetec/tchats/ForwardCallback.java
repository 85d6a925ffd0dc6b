/*
 * Handler that maps a message code to an action on one image path fixed at construction: 1
 * forwards it, 2 collects it and 3 saves it. Any other code is ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class ForwardCallback extends Handler {
	final PhotoDetailActivity activity;
	
	ForwardCallback(PhotoDetailActivity activity, String imgPath) {
		this.activity = activity;
		this.imgPath = imgPath;
	}
	
	private final String imgPath;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 转发
			activity.forwardImage(imgPath, false);
			break;
		case 2: // 收藏
			activity.collectFile(imgPath);
			break;
		case 3: //保存图片
			activity.saveImage(imgPath);
			break;
		default:
			break;
		}
	}
}
