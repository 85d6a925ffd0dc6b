/*
 * Ticks the image screen's countdown once per second: it decrements the count, shows it, finishes
 * with a result at zero or below, and schedules the next tick.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.log.Logger;

/**
 * 倒计时
 */
class FireImgCountdownRunnable implements Runnable{
	
	final FireImgActivity activity ;
	
	FireImgCountdownRunnable(FireImgActivity activity){
		this.activity = activity ;
	}

	@Override
	public void run() {
		// Once finishing is set, nothing is reposted and the chain stops.
		if (activity.finishing) {
			return;
		}

		activity.fireCountTime = activity.fireCountTime - 1;
		activity.fireTimeView.setText(activity.fireCountTime + "");
		Logger.debug("xiaoming", "FireTextActivity come on -->" + activity.fireCountTime);

		// With fireCountTime 1, this run shows 0 and calls sendResultAndFinish; the next tick is
		// still posted, and the chain stops only through the finishing check.
		if (activity.fireCountTime == 0 || activity.fireCountTime < 0) {
			activity.sendResultAndFinish();
		}
        //递归
		if (activity.handler != null) {
			// Reposts activity.delayedTask, not this instance, with a delay of 1000 ms.
			activity.handler.postDelayed(activity.delayedTask, 1000);
		}
	}

}
