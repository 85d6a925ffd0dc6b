/*
 * Navigation click handler for the gesture setup screen: when sourceType is 20 it goes to the main
 * screen, otherwise it only finishes the activity.
 */
package com.melmetec.tchats;

import android.view.View;

class CreateGestureNavClickListener implements View.OnClickListener {
	final WiCreateOrResetGesturePwdActivity owner;
	CreateGestureNavClickListener(WiCreateOrResetGesturePwdActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.sourceType == 20) {
			owner.navigateToMain();
		} else {
			owner.finish();
		}
	}
}
