/*
 * Handles the nearby-account option bar: position 0 closes the screen, 1 restarts location, and
 * other positions do nothing; it always returns false.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

class AroundAcountOptionListener implements PositionClickListener {
	final SsAroundAcountActivity activity;

	AroundAcountOptionListener(SsAroundAcountActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onClick(int position) {
		switch (position) {
		case 0:
			activity.finish();
			break;
		case 1:
			// A running client is stopped first, so start is always called on a stopped client.
			if (activity.locationClient.isStarted()) {
				activity.locationClient.stop();
			}
			activity.showLoadingDlg("重新定位...");
			activity.locationClient.start();
			break;
		}
		return false;
	}

}
