/*
 * Runnable that blurs the contact detail header background whenever it is run or posted.
 */
package com.melmetec.tchats;

class ContactDetailLoadRunnable implements Runnable{
	
	final ContactDetailActivity activity ;
	
	ContactDetailLoadRunnable(ContactDetailActivity activity){
		this.activity = activity ;
	}

	@Override
	public void run() {
		activity.blurHeadBackground();
	}
}
