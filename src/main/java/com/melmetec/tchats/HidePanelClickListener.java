/*
 * Handles a tap on the new-message banner: it slides the banner out, jumps the list to the first
 * unread message when there are any, and then hides the banner.
 */
package com.melmetec.tchats;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.valtetro.yunkang.R;

/**
 * 点击新消息提示，跳转到未读消息位置
 */
class HidePanelClickListener implements View.OnClickListener{
	final MessageDetailActivity activity;
	HidePanelClickListener(MessageDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.newMessageText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_out));
		if (activity.unreadCount > 0) {// 有未读数量
			if (activity.messages != null) {
				// The unread messages are the last unreadCount rows. For example, 50 rows with 5
				// unread gives position 45.
				int location = activity.adapter.getCount() - activity.unreadCount;
				activity.autoScroll = false;
				activity.listView.setSelection(location);
				activity.listView.postInvalidate();
				// Resetting unreadCount means a second tap only hides the banner.
				activity.unreadCount = 0;
			}
		}
		activity.newMessageText.setVisibility(View.GONE);
	}
}
