/*
 * Gives the tip text a click listener whose onClick does nothing, so clicks on it have no effect.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * Takes the clicks on the tip text so they do nothing.
 */
class GroupUnReadNoopClickListener implements View.OnClickListener {

	final GroupUnReadActivity activity;

	GroupUnReadNoopClickListener(GroupUnReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
