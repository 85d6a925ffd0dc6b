package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * Carries cpyId, pushUAId and iconId with no handleMessage of its own. pushUAId is long, while
 * cpyId and iconId are int.
 */
public class ReceiveIconUpdate extends WiMessage {
	private int cpyId;
	private long pushUAId;
	private int iconId;
	
	public ReceiveIconUpdate() {
		super(9732);
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public long getPushUAId() {
		return pushUAId;
	}

	public void setPushUAId(long pushUAId) {
		this.pushUAId = pushUAId;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	@Override
	public String toString() {
		return "ReceiveIconUpdate [cpyId=" + cpyId + ", pushUAId=" + pushUAId
				+ ", iconId=" + iconId + "]";
	}
	
	
}
