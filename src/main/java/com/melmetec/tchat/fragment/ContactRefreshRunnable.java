/*
 * Runnable that rebuilds the contact fragment's title by calling initTitle each time it runs.
 */
package com.melmetec.tchat.fragment;

class ContactRefreshRunnable implements Runnable
{

	final ContactFragment fragment;

	ContactRefreshRunnable(ContactFragment contactfragment) {
		super();
		fragment = contactfragment;
	}

	@Override
	public void run()
	{
		fragment.initTitle();
	}
}
