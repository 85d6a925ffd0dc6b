/*
 * Raw comparator that orders red envelope users by rpTime, ascending. compare casts both arguments
 * to UserInfo, so elements of any other type throw ClassCastException.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.message.redenvelope.QueryRedEnvelopeDetailResult;

import java.util.Comparator;

class RedEnvelopeUserComparator implements Comparator {
	final RedEnvelopeQueryActivity activity;
	
	RedEnvelopeUserComparator(final RedEnvelopeQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object u1, Object u2) {
		return this.compareRpTime((QueryRedEnvelopeDetailResult.UserInfo) u1, (QueryRedEnvelopeDetailResult.UserInfo) u2);
	}

	public int compareRpTime(QueryRedEnvelopeDetailResult.UserInfo u1, QueryRedEnvelopeDetailResult.UserInfo u2) {
		// A null on either side returns 0, so null counts as equal to every user.
		if (u1 == null || u2 == null)
			return 0;
		if (u1.getRpTime() > u2.getRpTime()) {
			return 1;
		} else if (u1.getRpTime() == u2.getRpTime()) {
			return 0;
		} else {
			return -1;
		}
	}
}
