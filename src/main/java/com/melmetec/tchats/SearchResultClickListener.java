/*
 * Handles a tap on the search-result tip. It hides the tip and scrolls the chat list to the
 * message with the given id, or to the end if that id is not in the loaded list.
 */
package com.melmetec.tchats;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.melmetec.tchat.controller2.ChatMessageHelper;
import com.valtetro.yunkang.R;

class SearchResultClickListener implements View.OnClickListener{
	final MessageDetailActivity activity;
	private final String msgId;
	SearchResultClickListener(MessageDetailActivity activity,String msgId){
		this.activity = activity;
		this.msgId = msgId;
	}
	@Override
	public void onClick(View view) {
		activity.tipsLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_out));
		activity.tipsLayout.setVisibility(View.GONE);
		// When the messages or the adapter are not ready yet, scrolling is skipped but the tip is
		// still hidden.
		if (activity.messages != null && activity.adapter != null) {
			int location = ChatMessageHelper.getInstance().indexOfMsgId(activity.messages, msgId);
			// indexOfMsgId gives -1 when the id is absent, and the list then goes to its bottom.
			if (location != -1) {
				activity.listView.setSelection(location);
			} else {
				activity.listView.setSelection(activity.adapter.getCount());
			}
			activity.listView.postInvalidate();
		}
	}
}
