/*
 * Holds the server's company permission list and, when handled, stores it for the current account
 * and company. handleMessage acts only when getRet() is "0", the UserSession user id and the
 * UserStateManager company id are both positive, and funInfo reports an update flag of 1. It then
 * writes a set of "funId:funName" strings to MemoryCache under a key built from both ids, and to
 * AppPreferences. For an empty or null list it instead caches one default entry and clears the
 * stored preferences.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.FunInfo;
import com.melmetec.tchat.message.bean.FunListInfor;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.UserStateManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * @ClassName: DownloadCompanyFunResult 
 * @Description: 下载企业权限结果
 *
 */
public class DownloadCompanyFunResult extends WiMessage {
	private FunInfo funInfo;

	public DownloadCompanyFunResult() {
		super(5138);
	}

	public FunInfo getFunInfo() {
		return funInfo;
	}

	public void setFunInfo(FunInfo funInfo) {
		this.funInfo = funInfo;
	}

	@Override
	public String toString() {
		return "DownloadCompanyFunResult [funInfo=" + funInfo + "]";
	}

	@Override
	public void handleMessage() {
		if (getRet().equals("0")) {
			long uaId = UserSession.getUAId();
			int companyId = UserStateManager.getInstance().getCurrentUserId();
			if (uaId <= 0 || companyId <= 0) {
				return;
			}
			// Key example: uaId 42 and companyId 7 give "42_7_AuthInfor".
			String authKey = uaId + "" + "_" + companyId + "" + "_AuthInfor";
			Set<String> set = new HashSet<String>(1);
			// Any other update flag leaves both the cache and the preferences unchanged.
			if (funInfo.getIsUpdate() == 1) {
				ArrayList<FunListInfor> funList = funInfo.getFunList();
				if (funList != null && funList.size() > 0) {
					for (FunListInfor authInfo : funList) {
						// Duplicate id:name pairs collapse into one set entry.
						set.add(authInfo.getFunId() + ":"
								+ authInfo.getFunName());
					}
					AppPreferences.saveAuthInfo(set);
					MemoryCache.getInstance().putValue(authKey, set);
				} else {
					set.add("0:默认权限");
					MemoryCache.getInstance().putValue(authKey, set);
					AppPreferences.clearAuthInfo();
				}
			}
		}
	}
}
