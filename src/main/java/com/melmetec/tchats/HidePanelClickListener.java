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
		activity.newMessageButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_out));
		if (MessageDetailActivity.unreadCount > 0) {// 有未读数量
			if (activity.chatMessages != null) {
				// Jumps to the first unread message; for example, 50 items with 5 unread selects
				// position 45. The count is then reset, so the jump happens only once.
				int location = activity.chatAdapter.getCount() - MessageDetailActivity.unreadCount;
				activity.autoScroll = false;
				activity.chatListView.setSelection(location);
				activity.chatListView.postInvalidate();
				MessageDetailActivity.unreadCount = 0;
			}
		}
		activity.newMessageButton.setVisibility(View.GONE);
	}
}
