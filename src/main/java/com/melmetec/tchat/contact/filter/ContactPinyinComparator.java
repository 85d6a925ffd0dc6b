/*
 * Sorts ContactBaseInfor objects by name pinyin through PinyinStringComparator, placing null
 * entries after all non-null ones; two nulls compare equal.
 */
package com.melmetec.tchat.contact.filter;

import com.melmetec.tchat.message.bean.ContactBaseInfor;

import java.util.Comparator;

public class ContactPinyinComparator implements Comparator{
	
	private PinyinStringComparator pinyinComparator = null;
	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePinyin((ContactBaseInfor)lhs,(ContactBaseInfor)rhs);
	}
	
	public ContactPinyinComparator(){
		pinyinComparator = new PinyinStringComparator();
	}
	
	public int comparePinyin(ContactBaseInfor p1, ContactBaseInfor p2) {
		if (p1 == null) {
			return (p2 == null) ? 0 : 1;
		}
		if (p2 == null)
			return -1;
		return pinyinComparator.comparePinyin(p1.getNamePinyin(),p2.getNamePinyin());
    }

}
