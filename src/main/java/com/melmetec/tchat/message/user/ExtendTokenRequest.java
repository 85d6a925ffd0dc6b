/*
 * Outgoing token extension request, constructed with code 1047 passed to WiMessage. It is built
 * from the session user id and login parameters read at creation and adds no handling of its own.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 
 * @ClassName: ExtendTokenRequest 
 * @Description: 延长令牌时间
 *
 */
public class ExtendTokenRequest extends WiMessage {
	
	/**
	 * Read from UserSession when the object is created; after a session change, build a new
	 * request or call the setters.
	 */
	private long UAId = UserSession.getUAId();
	private LoginParam lgParam = UserSession.getLoginParam();

	public ExtendTokenRequest() {
		super(1047);
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uaId) {
		this.UAId = uaId;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "ExtendSeesionRequest [UAId=" + UAId + ", lgParam=" + lgParam
				+ "]";
	}

}
