/*
 * Runnable that asks the friend fragment to refresh its lists each time it runs.
 */
package com.melmetec.tchat.fragment;

class FriendRefreshRunnable implements Runnable
{

	final ContactFriendFragment fragment;

	FriendRefreshRunnable(ContactFriendFragment contactfriendfragment) {
		super();
		fragment = contactfriendfragment;
	}

	@Override
	public void run() {
		fragment.refreshLists();
	}
}
