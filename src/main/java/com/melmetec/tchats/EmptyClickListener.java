/*
 * A click listener for MessageInfoActivity whose onClick has no effect, so clicks on its view lead
 * to no action.
 */
package com.melmetec.tchats;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final MessageInfoActivity activity;

	EmptyClickListener(MessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点击时不做任何处理

	}

}
