/*
 * Handles the certification audit option bar: position 0 closes the screen, every other position
 * is ignored, and the listener always returns false.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

class CertificationAuditOptionListener implements PositionClickListener {
	final SsCertificationAuditActivity activity;
	
	CertificationAuditOptionListener(SsCertificationAuditActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onClick(int position) {
		switch (position) {
		case 0:
			activity.finish();
			break;

		default:
			break;
		}
		return false;
	}

}
