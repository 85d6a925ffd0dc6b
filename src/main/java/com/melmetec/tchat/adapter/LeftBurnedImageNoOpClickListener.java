/*
 * Click listener whose onClick is empty. The adapter it receives is stored but never read here, so
 * attaching it only swallows clicks on the view.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

/**
 * Consumes the click with no action.
 */
class LeftBurnedImageNoOpClickListener implements android.view.View.OnClickListener {
	
	final MessageDetailAdapter adapter;
	
	LeftBurnedImageNoOpClickListener(MessageDetailAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
	}

	
}
