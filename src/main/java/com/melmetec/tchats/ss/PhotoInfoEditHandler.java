/*
 * Routes photo-source choices for the apply-photo screen: message 2 opens the camera capture, 3
 * opens the gallery, and other codes are ignored.
 */
package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

class PhotoInfoEditHandler extends Handler {
	final SsApplyPhotoInfoEditActivity activity;

	PhotoInfoEditHandler(SsApplyPhotoInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.captureFromCamera();
			break;
		case 3:
			activity.pickFromGallery();
			break;
		default:
			break;
		}
	}
}
