/*
 * Handler given to the picture-select dialog by PlusMenuItemClickListener, reaching the chat
 * activity through that listener. Message 1 opens the camera and message 2 opens
 * PhotoGridViewActivity as a gallery; other codes are ignored.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class PhotoPickHandler extends Handler {

	final PlusMenuItemClickListener wrapper;
	
	PhotoPickHandler (PlusMenuItemClickListener wrapper) {
		this.wrapper = wrapper;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				wrapper.activity.openCamera ();
			break;
			case 2:
                Intent intent = new Intent(wrapper.activity, PhotoGridViewActivity.class);
                intent.putExtra("goGallery", true);
                intent.putExtra("chatMessageComeOn", true);
                intent.putExtra("isShowSelect", true);
                wrapper.activity.startActivity(intent);
			break;
		}
	}
	
}
