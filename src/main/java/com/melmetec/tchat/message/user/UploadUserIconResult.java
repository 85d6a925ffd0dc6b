/*
 * Type 5377 reply to uploading the user's icon, carrying the new iconId as an int that stays 0
 * until set.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

/**
 * 上传用户头像应答消息
 */
public class UploadUserIconResult extends WiMessage {
	private int iconId;

	public UploadUserIconResult() {
		super(5377);
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	@Override
	public String toString() {
		return "UploadUserIconResult [iconId=" + iconId + "]";
	}
}
