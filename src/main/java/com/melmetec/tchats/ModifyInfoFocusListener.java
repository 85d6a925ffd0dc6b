/*
 * Makes the cursor of ModifyInfoActivity's input field visible whenever the view it is attached to
 * is clicked.
 */
package com.melmetec.tchats;

import android.view.View;

class ModifyInfoFocusListener implements View.OnClickListener {
	final ModifyInfoActivity activity;

	ModifyInfoFocusListener(ModifyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.inputEdit.setCursorVisible(true);
	}

}
