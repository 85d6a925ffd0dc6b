/*
 * Orders group members by ascending numeric user ID.
 */
package com.melmetec.tchat.view;

import com.melmetec.tchat.message.bean.GroupMember;

import java.util.Comparator;

public class GroupMemberComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
		// Both arguments must be GroupMember, or the casts throw ClassCastException.
		GroupMember u1 = (GroupMember) arg0;
		GroupMember u2 = (GroupMember) arg1;
		return compareByUserId(u1, u2);
	}

	/**
	 * 根据 UserID 比较
	 */
	public int compareByUserId(GroupMember prev, GroupMember next) {
		int result = 0;
		// A NumberFormatException from getUserID is swallowed, so that pair compares as equal (0).
		try {
			long p = prev.getUserID();
			long n = next.getUserID();
			if (p < n) {
				result = -1;
			} else if (p == n) {
				result = 0;
			} else {
				result = 1;
			}
		} catch (NumberFormatException e) {
		}
		return result;
	}
}
