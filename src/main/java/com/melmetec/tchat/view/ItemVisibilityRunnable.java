/*
 * Applies a visibility state, fixed when this is built, to a GroupMemberItemView when run, so the
 * change can be scheduled.
 */
package com.melmetec.tchat.view;

class ItemVisibilityRunnable implements Runnable {
	final GroupMemberItemView owner;
	private final boolean visible;

	ItemVisibilityRunnable(GroupMemberItemView owner, boolean visible) {
		this.owner = owner;
		this.visible = visible;
	}

	@Override
	public void run() {
		owner.setVisible(visible);
	}
}
