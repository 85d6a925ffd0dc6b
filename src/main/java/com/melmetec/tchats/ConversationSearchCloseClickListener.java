/*
 * Closes the top activity of the shared activity stack with the slide-right animation pair,
 * whereas the back listener uses slide-left.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.valtetro.yunkang.R;

class ConversationSearchCloseClickListener implements View.OnClickListener{
	
	final ConversationMessageSearchActivity activity ;
	
	ConversationSearchCloseClickListener(ConversationMessageSearchActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		ActivityStack.getInstance().finishTopActivity();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
