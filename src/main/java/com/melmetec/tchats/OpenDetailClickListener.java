/*
 * Click handler that calls the activity's static dispatchMoreAction with the activity and false.
 */
package com.melmetec.tchats;

import android.view.View;

class OpenDetailClickListener implements View.OnClickListener {

	final MessageDetailActivity activity;
	
	OpenDetailClickListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MessageDetailActivity.dispatchMoreAction(activity, false);
	}
	
}
