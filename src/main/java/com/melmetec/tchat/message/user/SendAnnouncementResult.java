/*
 * Receives annId for a sent announcement; the no-argument constructor passes 5153 to WiMessage,
 * and annId stays 0 until setAnnId is called.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

public class SendAnnouncementResult extends WiMessage{
	private int annId;

	public int getAnnId() {
		return annId;
	}

	public void setAnnId(int annId) {
		this.annId = annId;
	}

	@Override
	public String toString() {
		return "SendAnnouncementResult [annId=" + annId + "]";
	}

	public SendAnnouncementResult(){
		super(5153);
	}
}
