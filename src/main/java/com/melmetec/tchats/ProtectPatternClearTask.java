/*
 * Runnable that clears the pattern drawn on the gesture unlock screen's pattern view.
 */
package com.melmetec.tchats;

class ProtectPatternClearTask implements Runnable {
 	final WiGuestureProtectActivity owner;
	ProtectPatternClearTask(WiGuestureProtectActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		owner.patternView.clearPattern();
	}
}
