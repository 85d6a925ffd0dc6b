/*
 * On touch release, opens the conversation message search screen from the main activity with a
 * left-push transition.
 */
package com.melmetec.tchat.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.ConversationMessageSearchActivity;
import com.valtetro.yunkang.R;

class SearchTouchListener implements View.OnTouchListener {
	final MessageFragment fragment;

	SearchTouchListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Acts only on ACTION_UP, so down and move events open nothing.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			ActivityNavigator.openActivityAndFinish(fragment.mainActivity,
					ConversationMessageSearchActivity.class, false);
			fragment.mainActivity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
		// Returns true for every event, consuming the whole gesture.
		return true;
	}
}
