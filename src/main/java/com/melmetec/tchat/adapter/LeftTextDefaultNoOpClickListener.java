/*
 * Click listener whose onClick is empty. The stored adapter is never read here, so attaching it
 * only swallows clicks on the view.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

/**
 * Consumes the click with no action.
 */
class LeftTextDefaultNoOpClickListener implements android.view.View.OnClickListener {
	
	final MessageDetailAdapter adapter;
	
	LeftTextDefaultNoOpClickListener(MessageDetailAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
	}

	
}
