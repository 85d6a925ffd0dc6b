/*
 * Acts on the reply from the delete-device confirmation popup. On message 101 it looks up the
 * device at the stored list position and asks the activity to remove it by IMEI. It then closes
 * the popup for any message.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchat.message.user.DownloadTerminalListResult;
import com.melmetec.tchat.view.PopupDialogManager;

class DeviceDeleteHandler extends Handler{
	
	final DeviceManageItemClickListener listener ;
	/**
	 * The position and row view are captured when the popup opens and are used unchanged when the
	 * reply arrives.
	 */
	private final int position ;
	private final View itemView ;
	
	DeviceDeleteHandler(DeviceManageItemClickListener listener ,int pos,View v){
		this.listener = listener ;
		this.position = pos ;
		this.itemView = v ;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			DownloadTerminalListResult.TlInfo tmpDevice = listener.activity.deviceList.get(position);
			String tmpIMEI = tmpDevice.getIMEI();
			// A device with a null or empty IMEI is left in place, but the popup still closes.
			if(!TextUtils.isEmpty(tmpIMEI)){
				listener.activity.removeDevice(itemView,position, tmpIMEI);
			}
			break;
		default:
			break;
		}
		PopupDialogManager.getInstance().closePopup();
	}

}
