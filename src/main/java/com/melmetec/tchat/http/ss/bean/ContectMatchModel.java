/*
 * Mutable record of a phone contact. When the server has matched the contact to an account, it
 * also holds that account's ids, avatar, remark and friend relation, plus a checked flag used for
 * selection. Two getters fall back to derived values: when no value has been set explicitly, the
 * pinyin of the name and its index letter are computed from name through PinyinHelper. This lets
 * sorting and grouping work even on objects built from nothing but a name.
 */
package com.melmetec.tchat.http.ss.bean;

import com.melmetec.tchat.management.init.PinyinHelper;

/**
 * A phone contact matched with an account (loadFriendsByAddr, local contact book).
 */
public class ContectMatchModel {
	private String userId;
	private String name;
	private String namePinyin;
	private String phone;
	private String kxID;
	/**
	 * Starts as the empty string rather than null, so it can be read without a null check until
	 * setHeadImg stores null.
	 */
	private String headImg = "";
	private String mstpId;
	private String remark;
	/** "1" when already a friend. */
	private String relation = "";
	private String fistLetter;
	private String localContactPhotoUrl;
	private boolean checked;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Server matches and rows read back from the local table carry only the name.
	public String getNamePinyin() {
		// The result is not cached: while namePinyin is null, each call asks PinyinHelper again,
		// using whatever name holds at that moment.
		return namePinyin != null ? namePinyin : PinyinHelper.getInstance().getPinyin(name);
	}

	public void setNamePinyin(String namePinyin) {
		this.namePinyin = namePinyin;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getKxID() {
		return kxID;
	}

	public void setKxID(String kxID) {
		this.kxID = kxID;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getMstpId() {
		return mstpId;
	}

	public void setMstpId(String mstpId) {
		this.mstpId = mstpId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getFistLetter() {
		// Same fallback as getNamePinyin: an explicitly set letter wins; otherwise PinyinHelper
		// derives one from the current name on every call.
		return fistLetter != null ? fistLetter : PinyinHelper.getInstance().getIndexLetter(name);
	}

	public void setFistLetter(String fistLetter) {
		this.fistLetter = fistLetter;
	}

	public String getLocalContactPhotoUrl() {
		return localContactPhotoUrl;
	}

	public void setLocalContactPhotoUrl(String localContactPhotoUrl) {
		this.localContactPhotoUrl = localContactPhotoUrl;
	}

	public boolean hasChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
