/*
 * Click handler for the gesture setup screen's skip button; it only asks the owner activity to
 * show its skip confirmation.
 */
package com.melmetec.tchats;

import android.view.View;

class CreateGestureResetClickListener implements View.OnClickListener {
	final WiCreateOrResetGesturePwdActivity owner;
	CreateGestureResetClickListener(WiCreateOrResetGesturePwdActivity owner) {
		this.owner=owner;
	}
	@Override
	public void onClick(View v) {
		owner.showSkipConfirm();
	}
}
