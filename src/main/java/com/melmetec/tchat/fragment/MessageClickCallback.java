/*
 * Position click callback that toggles the message fragment's popup for the given position and
 * returns the fragment's result unchanged.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.listener.PositionClickListener;

class MessageClickCallback implements PositionClickListener{

	final SsMessageFragment fragment;
	MessageClickCallback(SsMessageFragment ssmessagefragment) {
		super();
		fragment = ssmessagefragment;
	}

	@Override
	public boolean onClick(int position) {
		return fragment.togglePopup(position);
	}
}
