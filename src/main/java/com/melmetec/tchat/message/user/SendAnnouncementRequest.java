/*
 * Holds an announcement's title and content with cpyId and annRId, stamped with the session's UAId
 * and lgParam. The constructor hands 1057 to WiMessage and stores the caller's four values. The
 * two session fields are filled from UserSession as the object is built, and toString prints every
 * field.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class SendAnnouncementRequest extends WiMessage{
	/**
	 * Field initializers run after the WiMessage constructor returns and before the constructor
	 * body. So this keeps the UAId that UserSession returns at construction, and later session
	 * changes do not reach an existing request.
	 */
	private long UAId = UserSession.getUAId();
	private int cpyId;
	private int annRId;
	private String title;
	private String content;
	private LoginParam lgParam = UserSession.getLoginParam();
	
	public SendAnnouncementRequest(int cpyId,int annRId,String title,String content){
		super(1057);
		this.cpyId = cpyId;
		this.annRId = annRId;
		this.title = title;
		this.content = content;
	}
	
	public long getUAId() {
		return UAId;
	}
	public void setUAId(long uAId) {
		UAId = uAId;
	}
	public int getCpyId() {
		return cpyId;
	}
	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}
	public int getAnnRId() {
		return annRId;
	}
	public void setAnnRId(int annRId) {
		this.annRId = annRId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public LoginParam getLgParam() {
		return lgParam;
	}
	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "SendAnnouncementRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", annRId=" + annRId + ", title=" + title + ", content="
				+ content + ", lgParam=" + lgParam + "]";
	}
	
}
