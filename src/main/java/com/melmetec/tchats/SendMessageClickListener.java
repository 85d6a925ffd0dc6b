/*
 * Opens a one-to-one chat with the shown contact. An inactive account gets a toast instead.
 * Otherwise every activity but the main one is closed, a fragment change broadcast is sent, and
 * the message screen opens with the contact's name and id.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 发送即时消息给联系人
 */
class SendMessageClickListener implements View.OnClickListener{
	
	final ContactDetailActivity activity ;
	
	SendMessageClickListener(ContactDetailActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		// Without a loaded contactBase, the click does nothing.
		if(null != activity.contactBase){
			// Only an active status of exactly 1 passes; any other value, such as 0, shows the
			// toast and stops.
			if(activity.contactBase.getIsActive() != 1){
				PopupDialogManager.getInstance().showToast((Context) activity, "该帐号未激活不能发送消息!");
				return ;
			}
			ActivityStack.getInstance().finishAllExceptMain();
			activity.sendFragmentChangeBroadcast();
			Bundle extras = new Bundle();
			// isGroup is false for this one-to-one chat, and the contact's UA id goes under the
			// key conversionId.
			extras.putBoolean("isGroup", false);
			extras.putString("conversName", activity.contactBase.getuName());
			extras.putLong("conversionId", activity.contactBase.getUAId());
			ActivityNavigator.navigate((Context) activity, MessageDetailActivity.class, extras, true);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
