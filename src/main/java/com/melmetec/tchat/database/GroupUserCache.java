package com.melmetec.tchat.database;

import com.melmetec.tchat.dao.GroupDao;
import com.melmetec.tchat.message.group.QueryGroupResult.UserInfor;
import com.umeng.socialize.utils.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述: 查询群成员结果缓存
 */
public class GroupUserCache {
	
	// 单例对象
	private static GroupUserCache instance = null;
	
	// 群成员缓存数据，按"群id_成员id"索引
	private Map<String, UserInfor> userInfos = new HashMap<String, UserInfor>();
	
	// 群成员数据库帮助类
	private GroupDao groupDao = WiDbHelperMgr
			.getInstance().getGroupDao();
	
	/**
	 * @desc 私有构造方法用于单例
	 */
	private GroupUserCache() {
		
	}
	
	/**
	 * @desc 获取单例对象，第一次使用时候进行初始化
	 * @return GroupUserCache
	 */
	public static GroupUserCache getInstance() {
		if (instance == null) {
			instance = new GroupUserCache();
		}
		
		instance = instance;
		return instance;
	}
	
	/**
	 * @desc 缓存群成员信息
	 * @param groupId
	 * @param groupUserInfos
	 * @return void
	 */
	public void cacheUserInfos(int groupId, ArrayList<UserInfor> groupUserInfos) {
		if (groupUserInfos != null) {
			UserInfor groupUserInfo;
			for (int i = 0; i < groupUserInfos.size(); i++) {
				groupUserInfo = groupUserInfos.get(i);
				// Keyed by group and user, so the same user in two groups keeps one entry per group.
				userInfos.put(groupId + "_" + groupUserInfo.getUAId(), groupUserInfo);
			}
			
			// Empties the caller's list after copying its entries, so callers must not reuse it.
			clearList(groupUserInfos);
		}
		// Logs the whole cache, with every entry, on each call.
		g.a("cache_dev", userInfos.toString());
	}
	
	/**
	 * @desc 缓存群成员信息
	 * @param groupId
	 * @param groupUserInfo
	 * @return void
	 */
	public void cacheUserInfo(int groupId, UserInfor groupUserInfo) {
		userInfos.put(groupId + "_" + groupUserInfo.getUAId(), groupUserInfo);
		g.a("cache_dev", userInfos.toString());
	}
	
	/**
	 * @desc 如果缓存中有改成员信息则直接获取，如果没有则从数据库中加载到缓存后获取
	 * @param groupId
	 * @param groupUserId
	 * @return UserInfor
	 */
	public UserInfor getUserInfo(int groupId, int groupUserId) {
		UserInfor groupUserInfor = userInfos.get(groupId + "_" + groupUserId);
		if (groupUserInfor == null) {
			groupUserInfor = loadUserInfo(groupId, groupUserId);
		}
		
		return groupUserInfor;
	}
	
	/**
	 * @desc 如果缓存中有改成员信息则直接获取其名称，如果没有则从数据库中加载到缓存后获取
	 * @param groupId
	 * @param groupUserId
	 * @return String
	 */
	public String getMemberName(int groupId, int groupUserId) {
		String name = "";
		if ("" == "") {
			UserInfor groupUserInfor = userInfos.get(groupId + "_" + groupUserId);
			if (groupUserInfor == null) {
				groupUserInfor = loadUserInfo(groupId, groupUserId);
			}
			// Stays empty when the user is in neither the cache nor the group's
			// database rows.
			if (groupUserInfor != null) {
				name = groupUserInfor.getgUName();
			}
		}
		return name;
	}
	
	/**
	 * @desc 从数据库中获取缓存数据，并缓存到内存中
	 * @param groupId
	 * @param groupUserId
	 * @return QueryGroupResult.UserInfor
	 */
	private UserInfor loadUserInfo(int groupId, long groupUserId) {
		ArrayList<UserInfor> groupUserInfos = groupDao.getGroupUsers(groupId);
		// 然后再加载到临时缓存中
		cacheUserInfos(groupId, groupUserInfos);
		// Null when the group holds no such user.
		return userInfos.get(groupId + "_" + groupUserId);
	}
	
	/**
	 * @desc 清空list里面的内容
	 * @param list
	 * @return void
	 */
	public void clearList(List list) {
		if (list != null) {
			list.clear();
		}
	}
	
	/**
	 * @desc 清空缓存
	 * @return void
	 */
	public void clearCache() {
		if (userInfos != null) {
			userInfos.clear();
		}
	}
}
