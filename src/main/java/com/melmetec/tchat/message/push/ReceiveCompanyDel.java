package com.melmetec.tchat.message.push;

import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.UserStateManager;

/**
 * 删除企业通知
 * 
 */
public class ReceiveCompanyDel extends WiMessage {
	private int cpyId;
	
	public ReceiveCompanyDel() {
		super(9737);
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	@Override
	public String toString() {
		return "ReceiveCompanyDel [cpyId=" + cpyId + "]";
	}

	/**
	 * The cache key uses the session user and UserStateManager.getCurrentUserId(), not the pushed cpyId
	 * field. Nothing is cleared unless both ids are positive.
	 */
	@Override
	public void handleMessage() {
		// 删除企业认证信息的内存缓存
		long userId = UserSession.getUserId();
		int cpyId = UserStateManager.getInstance().getCurrentUserId();
		if (userId > 0 && cpyId > 0) {
			// For example, user 12 and company 34 give the key "12_34_AuthInfor".
			String key = userId + "_" + cpyId
					+ "_AuthInfor";
			MemoryCache.getInstance().removeValue(key);
			// 清除认证信息
			AppPreferences.clearAuthInfo();
		}
	}
	
}
