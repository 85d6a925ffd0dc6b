/*
 * Restart click handler that discards the first recorded pattern, wipes the drawn and preview
 * cells, and returns the setup screen to Introduction so drawing starts over.
 */
package com.melmetec.tchats;

import android.view.View;

class CreateGestureRestartClickListener implements View.OnClickListener {
	final WiCreateOrResetGesturePwdActivity owner;
	CreateGestureRestartClickListener(WiCreateOrResetGesturePwdActivity owner) {
		this.owner=owner;
	}
	@Override
	public void onClick(View v) {
		owner.pattern = null;
		owner.lockPatternView.clearPattern();
		owner.resetPreviewCells();
		owner.setStage(WiCreateOrResetGesturePwdActivity.Stage.Introduction);
	}
}
