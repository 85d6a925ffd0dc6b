/*
 * Click handler that hands control to the message search activity's handleBack, whatever view was
 * clicked.
 */
package com.melmetec.tchats;

import android.view.View;

class ConversationSearchClearClickListener implements View.OnClickListener{
	
	final ConversationMessageSearchActivity activity ;
	
	ConversationSearchClearClickListener(ConversationMessageSearchActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		activity.handleBack();
	}
}
