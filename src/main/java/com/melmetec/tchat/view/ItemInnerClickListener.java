/*
 * Forwards a click on an inner view to the GroupMemberItemView's listener, passing the item's
 * member object rather than the view, when a listener is set.
 */
package com.melmetec.tchat.view;

import android.view.View;

class ItemInnerClickListener implements View.OnClickListener {
	final GroupMemberItemView owner;

	ItemInnerClickListener(GroupMemberItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.clickListener != null) {
            this.owner.clickListener.onClick(this.owner.member);
		}
	}
}
