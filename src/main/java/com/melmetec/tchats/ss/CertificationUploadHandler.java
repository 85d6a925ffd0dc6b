/*
 * Routes photo-source choices for the certification screen: message 2 starts the camera, 3 opens
 * the gallery, and any other code is ignored.
 */
package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

class CertificationUploadHandler extends Handler {
	final SsCertificationAuditActivity activity;
	
	CertificationUploadHandler(SsCertificationAuditActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.takePhoto();
			break;
		case 3:
			activity.pickFromGallery();
			break;
		default:
			break;
		}
	}
}
