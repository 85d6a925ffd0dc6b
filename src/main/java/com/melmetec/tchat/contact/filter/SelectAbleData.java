/*
 * Serializable base for entries in a selectable, letter-indexed list. It holds the name pinyin, a
 * pinyin array, a friend flag stored as an int and a real-item flag that defaults to true. It
 * derives the index letter from the pinyin.
 */
package com.melmetec.tchat.contact.filter;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class SelectAbleData implements Serializable {
	public static final class SelectType {
		public static final int TYPE_FIRST = 0;
		public static final int TYPE_SECOND = 1;
	}
	protected String mNamePinyin = null;
	protected String[] mNamePinyinArr = null;
	protected int isFriend;
	private boolean isTrueItem = true;//标示是否为真实的item
	public String getNamePinyin() {
		return mNamePinyin;
	}
	public void setNamePinyin(String namePinyin) {
		mNamePinyin = namePinyin;
	}
	/**
	 * Only the value 1 means friend; 0 or any other value gives false.
	 */
	public boolean isFriend() {
		return isFriend == 1;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public boolean isTrueContactItem() {
		return isTrueItem;
	}

	public void setIsTrueItem(boolean isTrueItem) {
		this.isTrueItem = isTrueItem;
	}

	/**
	 * The index letter is the first pinyin character upper-cased when it falls in A-Z, else '#':
	 * "zhang" gives 'Z', while "3d" or null gives '#'.
	 */
	public char getFistLetter() {
		if(!TextUtils.isEmpty(mNamePinyin)){
			char c = Character.toUpperCase(mNamePinyin.charAt(0));
			if (c >= 'A' && c <= 'Z')
				return c;
		}
		return '#';
	}
	public String[] getNamePinyinArr() {
		return mNamePinyinArr;
	}

	public void setNamePinyinArr(String[] namePinyinArr) {
		mNamePinyinArr = namePinyinArr;
	}
	public long getContactId() {
		return -1;
	}
}
