/*
 * Click listener whose onClick does nothing; it keeps the adapter it was built with.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

class RightReceiptDefaultNoOpClickListener implements android.view.View.OnClickListener {
	
	final MessageDetailAdapter adapter;
	
	RightReceiptDefaultNoOpClickListener(MessageDetailAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
	}

	
}
