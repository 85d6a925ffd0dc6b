/*
 * Opens the contact detail screen for a user ID captured at construction, passing it as the long
 * extra uaId.
 */
package com.melmetec.tchat.adapter;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchats.SsContactDetailActivity;
import com.valtetro.yunkang.R;

class ContactDetailClickListener implements android.view.View.OnClickListener {
	
	private final long userId;
	
	final MessageDetailAdapter adapter; 
	
	ContactDetailClickListener(MessageDetailAdapter adapter, long uaId) {
		super();
		
		this.adapter = adapter;
		
		userId = uaId;
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, SsContactDetailActivity.class);
		intent.putExtra("uaId", userId);
		adapter.activity.startActivity(intent);
		// Android honours a transition override only when it is called right after startActivity,
		// so this call must follow it.
		adapter.activity.overridePendingTransition(
				R.anim.push_left_in,
				R.anim.push_left_out);

	}

	
}
