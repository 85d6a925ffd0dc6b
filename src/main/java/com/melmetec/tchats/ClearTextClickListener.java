/*
 * Empties ModifyInfoActivity's input field on each click by setting its text to an empty string.
 */
package com.melmetec.tchats;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener{
	final ModifyInfoActivity activity;

	ClearTextClickListener(ModifyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.inputEdit.setText("");
	}
}
