/*
 * Carries a title and content with the session's UAId and lgParam, passing 1081 to WiMessage; the
 * session values are read from UserSession as the object is built.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class UploadQuestionRequest extends WiMessage{
	private long UAId = UserSession.getUAId();
	private String title;
	private String content;
	private LoginParam lgParam = UserSession.getLoginParam();
	
	/**
	 * Stores title and content exactly as passed; null or empty values are not rejected here.
	 */
	public UploadQuestionRequest(String title,String content){
		super(1081);
		this.title = title;
		this.content = content;
	}
	public long getUAId() {
		return UAId;
	}
	public void setUAId(long uAId) {
		UAId = uAId;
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
		return "UploadQuestionRequest [UAId=" + UAId + ", title=" + title
				+ ", content=" + content + ", lgParam=" + lgParam + "]";
	}
	
}
