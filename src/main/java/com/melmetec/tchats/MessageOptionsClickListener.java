/*
 * Click handler that shows the network-check tip on the chat screen through
 * ChatMessageHelper.showCheckNetTip.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.controller2.ChatMessageHelper;

class MessageOptionsClickListener implements View.OnClickListener{
	final MessageDetailActivity activity;
	MessageOptionsClickListener(MessageDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		ChatMessageHelper.getInstance().showCheckNetTip(activity);
	}
}
