/*
 * Click handler that closes the ActivateAccountActivity it was built with by calling its
 * closeActivity method.
 */
package com.melmetec.tchats;

import android.view.View;

class ActivateClickListener implements View.OnClickListener {

	final ActivateAccountActivity activity;
	
	ActivateClickListener (ActivateAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
	
}
