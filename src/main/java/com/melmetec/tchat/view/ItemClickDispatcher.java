/*
 * Forwards a click on any view to the GroupMemberItemView's listener, passing the item view
 * itself, when a listener is set.
 */
package com.melmetec.tchat.view;

import android.view.View;

class ItemClickDispatcher implements View.OnClickListener {
	final GroupMemberItemView owner;

	ItemClickDispatcher(GroupMemberItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.clickListener != null) {
			owner.clickListener.onClick(owner);
		}
	}
}
