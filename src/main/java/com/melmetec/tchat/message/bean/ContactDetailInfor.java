/*
 * Extends the user-info response data with local state: company, friend and activation flags,
 * pinyin, group role and invite result. isMyFriend and isMySelf answer relationship questions
 * through the contact DAO and the current UserSession, and getFriendListItem repackages the
 * profile as a friend-list entry.
 */
package com.melmetec.tchat.message.bean;

import android.text.TextUtils;

import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;

public class ContactDetailInfor extends GetUserInfoResponse.GetUserInfoResponseData{
	
	private long companyId;// 公司id
	/**
	 * A stored flag set through setIsFirend; isMyFriend below asks the contact DAO instead and
	 * does not read this flag.
	 */
	private boolean isFirend;
	private boolean isActivate;//是否激活
	private String pysx;//拼音首字母
	private String pinyin;
	private boolean isGroupManager = false;//群主
	private boolean isSilent = false;//群成员禁言
	
	private int inviteResult;
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public boolean isFirend() {
		return isFirend;
	}
	public void setIsFirend(boolean isFirend) {
		this.isFirend = isFirend;
	}
	/**
	 * A positive user ID checks friendship by ID, passing the logged-in user's ID as a string. A
	 * zero or negative user ID falls back to a lookup by KxID. Each call goes through the contact
	 * DAO.
	 */
	public boolean isMyFriend() {
		if (getUserId() > 0) {
			return WiDbHelperMgr.getInstance().getContactDao().isFriendContact(String.valueOf(UserSession.getInstance().getLoginUserId()), getUserId());

		} else {
			return WiDbHelperMgr.getInstance().getContactDao().hasContactByKxId(UserSession.getInstance().getLoginUserId(), getKxID());
		}
	}
	
	public boolean isMySelf() {
		// True when either the user ID or the KxID matches the logged-in session; TextUtils.equals
		// also counts two null KxIDs as a match.
		if (getUserId() == UserSession.getInstance().getLoginUserId() || TextUtils.equals(getKxID(), UserSession.getInstance().getKxID())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Builds a new item holding seven profile fields copied from this object.
	 */
	public GetFriendListResponse.FriendListItem getFriendListItem() {
		GetFriendListResponse.FriendListItem item = new GetFriendListResponse.FriendListItem();
		item.setHeadImg(getHeadImg());
		item.setKxID(getKxID());
		item.setRemark(getRemark());
		item.setMstpId(getMstpId());
		item.setNickName(getNickName());
		item.setUserId(getUserId());
		item.setPhone(getPhone());
		return item;
	}
	
	public boolean isActivate() {
		return isActivate;
	}
	public void setActivate(boolean isActivate) {
		this.isActivate = isActivate;
	}
	public String getPinyin()
    {
        return pinyin;
    }
    public void setPinyin(String pinyin)
    {
        this.pinyin = pinyin;
    }
    public String getPysx()
    {
        return pysx;
    }
    public void setPysx(String pysx)
    {
        this.pysx = pysx;
    }
    public boolean isGroupManager() {
		return isGroupManager;
	}
	public void setGroupManager(boolean isGroupManager) {
		this.isGroupManager = isGroupManager;
	}
	public boolean isSilent() {
		return isSilent;
	}
	public void setSilent(boolean isSilent) {
		this.isSilent = isSilent;
	}
	public int getInviteResult() {
		return inviteResult;
	}
	public void setInviteResult(int inviteResult) {
		this.inviteResult = inviteResult;
	}
}
