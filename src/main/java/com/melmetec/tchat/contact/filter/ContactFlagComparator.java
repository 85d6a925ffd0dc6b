/*
 * Comparator over ContactBaseInfor objects whose compare casts both sides and hands them to
 * compareEqual, which returns 0 for every pair. A stable sort such as Collections.sort therefore
 * keeps the input order.
 */
package com.melmetec.tchat.contact.filter;

import com.melmetec.tchat.message.bean.ContactBaseInfor;

import java.util.Comparator;

public class ContactFlagComparator implements Comparator{
	private ContactPinyinComparator pinyinComparator = null;
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareEqual((ContactBaseInfor)lhs,(ContactBaseInfor)rhs);
	}
	
	public ContactFlagComparator(){
		pinyinComparator = new ContactPinyinComparator();
	}

	public int compareEqual(ContactBaseInfor p1, ContactBaseInfor p2) {
		return 0;
	}

	public int compareIgnored(ContactBaseInfor p1, ContactBaseInfor p2) {
		return 0;
	}

	@SuppressWarnings("unused")
	public int compareBooleans(Boolean b1, Boolean b2) {
		// True sorts before false: equal values give 0, and b1 true against b2 false gives -1.
		return b1.equals(b2) ? 0 : (b1 ? -1 : 1);
	}
}
