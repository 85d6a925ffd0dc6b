/*
 * Shows the network-check tip through the shared message helper when the entry view is clicked.
 */
package com.melmetec.tchat.fragment;

import android.view.View;

import com.melmetec.tchat.controller2.ChatMessageHelper;

class EntryClickListener implements View.OnClickListener {
final MessageFragment fragment;
	EntryClickListener(MessageFragment fragment){this.fragment=fragment;}
	@Override
	public void onClick(View v) {
		ChatMessageHelper.getInstance().showCheckNetTip(fragment.mainActivity);
	}

}
