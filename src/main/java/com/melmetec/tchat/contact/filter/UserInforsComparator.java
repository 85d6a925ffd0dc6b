/*
 * Sorts UserInfors by their pinyin through PinyinStringComparator, putting null entries after
 * non-null ones and treating two nulls as equal; empty pinyin likewise goes last.
 */
package com.melmetec.tchat.contact.filter;

import com.melmetec.tchat.message.bean.UserInfors;

import java.util.Comparator;

public class UserInforsComparator implements Comparator{

	private PinyinStringComparator pinyinComparator = null;
	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePinyin((UserInfors)lhs,(UserInfors)rhs);
	}
	
	public UserInforsComparator(){
		pinyinComparator = new PinyinStringComparator();
	}
	
	public int comparePinyin(UserInfors p1, UserInfors p2) {
		if (p1 == null) {
			return (p2 == null) ? 0 : 1;
		}
		if (p2 == null)
			return -1;
		return pinyinComparator.comparePinyin(p1.getPinyin(),p2.getPinyin());
    }

}
