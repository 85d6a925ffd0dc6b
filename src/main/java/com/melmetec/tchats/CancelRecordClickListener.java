/*
 * Click handler that abandons the current voice recording by restoring the activity's record
 * controls through resetRecordUi.
 */
package com.melmetec.tchats;

import android.view.View;

class CancelRecordClickListener implements View.OnClickListener {

	final MessageDetailActivity activity;
	
	CancelRecordClickListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.resetRecordUi();
	}
	
}
