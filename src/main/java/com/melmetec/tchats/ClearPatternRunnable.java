/*
 * Runnable that clears the pattern drawn on the create-or-reset gesture screen's lock pattern
 * view.
 */
package com.melmetec.tchats;

class ClearPatternRunnable implements Runnable {
	final WiCreateOrResetGesturePwdActivity owner;
	ClearPatternRunnable(WiCreateOrResetGesturePwdActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		owner.lockPatternView.clearPattern();
	}
}
