/*
 * Closes the top activity of the shared activity stack and plays the slide-left animation pair.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.valtetro.yunkang.R;

class ConversationSearchBackClickListener implements View.OnClickListener{
	
	final ConversationMessageSearchActivity activity ;
	
	ConversationSearchBackClickListener(ConversationMessageSearchActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		ActivityStack.getInstance().finishTopActivity();
		// The animation is set on the held activity after the finish request; the close listener
		// uses the slide-right pair for the same action.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
