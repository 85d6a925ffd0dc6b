/*
 * Sorts GroupStatusUserInfor entries by pinyin via PinyinStringComparator, with null entries
 * placed after every non-null one and two nulls equal.
 */
package com.melmetec.tchat.contact.filter;

import com.melmetec.tchat.message.bean.GroupStatusUserInfor;

import java.util.Comparator;

public class GroupStatusComparator implements Comparator {

	private PinyinStringComparator pinyinComparator = null;
	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePinyin((GroupStatusUserInfor)lhs,(GroupStatusUserInfor)rhs);
	}
	
	public GroupStatusComparator(){
		pinyinComparator = new PinyinStringComparator();
	}
	public int comparePinyin(GroupStatusUserInfor p1, GroupStatusUserInfor p2) {
		if (p1 == null) {
			return (p2 == null) ? 0 : 1;
		}
		if (p2 == null)
			return -1;
		// Empty or null pinyin strings are handled inside PinyinStringComparator, which sends them
		// to the end.
		return pinyinComparator.comparePinyin(p1.getPinyin(),p2.getPinyin());
    }

}
