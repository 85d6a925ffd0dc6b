/*
 * Handles the right-side action on a device row by asking for confirmation in a system dialog;
 * DeviceDeleteHandler carries out the deletion when the dialog replies.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.adapter.DeviceListAdapter;
import com.melmetec.tchat.view.PopupDialogManager;

class DeviceManageItemClickListener implements DeviceListAdapter.OnRightItemClickListener{
	
	final DeviceManageActivity activity ;
	
	DeviceManageItemClickListener(DeviceManageActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onRightItemClick(View v, int position) {
		activity.logd("onRightItemClick");
		StringBuilder tmpHintInfo = new StringBuilder();
		// The prompt ends with the machine type of the device at this position, which must lie
		// within deviceList; the dialog is anchored to backButton.
		tmpHintInfo.append("确定删除设备 ：").append(activity.deviceList.get(position).getMachineType());
		PopupDialogManager.getInstance().showSystemDialog(activity, activity.backButton, tmpHintInfo.toString(), 
				new DeviceDeleteHandler(this,position,v));
	}
}
