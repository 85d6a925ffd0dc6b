package com.melmetec.tchats;

class ActivateFocusRunnable implements Runnable{
	final ActivateAccountActivity activity;

	ActivateFocusRunnable(ActivateAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// autoScroll makes the focus request happen only once.
		if(!activity.autoScroll){
			activity.securityCodeEdit.requestFocus();
			activity.autoScroll = true;
		}
	}
}
