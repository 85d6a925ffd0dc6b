/*
 * Click handler for one FloatView list entry: it switches the FloatView to the floatValues entry
 * at this listener's index, then toggles the list.
 */
package com.melmetec.tchat.view;

import android.view.View;

class ValueClickListener implements View.OnClickListener {
	final FloatView.FloatAdapter owner;
	private final int index;
	ValueClickListener(FloatView.FloatAdapter owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		float version = owner.owner.floatValues[index];
		owner.owner.switchVersion(version);
		owner.owner.toggleList();
	}
}
