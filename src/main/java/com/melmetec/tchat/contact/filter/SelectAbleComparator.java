/*
 * Sorts SelectAbleData items by getNamePinyin through PinyinStringComparator, with null items
 * after non-null ones and two nulls equal.
 */
package com.melmetec.tchat.contact.filter;

import java.util.Comparator;

public class SelectAbleComparator implements Comparator{

	private PinyinStringComparator pinyinComparator = null;
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareSelectAble((SelectAbleData)lhs,(SelectAbleData)rhs);
	}
	
	public SelectAbleComparator(){
		pinyinComparator = new PinyinStringComparator();
	}
	public int compareSelectAble(SelectAbleData p1, SelectAbleData p2) {
		if (p1 == null) {
			return (p2 == null) ? 0 : 1;
		}
		if (p2 == null)
			return -1;
		return pinyinComparator.comparePinyin(p1.getNamePinyin(),p2.getNamePinyin());
    }

}
