/*
 * Eagerly created singleton that forwards session steps to other controllers. connect refreshes
 * the friend list, refreshUserInfo refreshes the current user's info, requestGroupSync queries
 * groups with arguments 0, 1 and null, and getUserId reads UserSession.
 */
package com.melmetec.tchat.controller2;

/**
 * 注册后，上线后等一系列管理类。
 *
 */

public class SessionManager {
	
	// 静态方法 饿汉单例实现
	private static SessionManager instance = new SessionManager();
	
	public static SessionManager getInstance() {
		return instance;
	}
	
	// ctor
	private SessionManager() {
	}
	

	/**
	 * 客户连接，请求好友列表。
	 */
	public void connect() {
		FriendController.getInstance().refreshFriendList();
	}
	
	public void refreshUserInfo() {
		// 刷新当前用户信息。
		FriendController.getInstance().refreshCurrentUserInfo();
	}
	
	/**
	 * 请求群同步。
	 */
	public void requestGroupSync() {
		GroupManager.getInstance().queryGroupFromServer(0, 1, null);
	}

	/** The logged-in user's id. */
	public long getUserId() {
		return com.melmetec.tchat.util.UserSession.getUAId();
	}
}
