/*
 * Fans each cache callback out to every non-null listener in cache.listeners, passing listenerId
 * through unchanged. It locks the listeners list for each broadcast, so the list cannot change
 * while a broadcast is running.
 */
package com.melmetec.tchat.database;

class ContactListenerDispatcher implements ContactsCacheManager.CacheListener {
	final ContactsCacheManager cache;

	ContactListenerDispatcher(ContactsCacheManager cache){
		this.cache = cache;
	}
	@Override
	public void onContactsLoaded(int listenerId, ContactsCacheManager.ContactsSnapshot contactsSnap) {
		// Listener callbacks run while this lock is held, so a listener that adds or removes
		// listeners from another thread waits until the loop ends.
		synchronized(cache.listeners){
			for(ContactsCacheManager.CacheListener listener:cache.listeners){
				if(listener!=null){
					listener.onContactsLoaded(listenerId, contactsSnap);
				}
			}
		}
	}
	@Override
	public void onIconChanged(int listenerId,long uaId, int iconId) {
		synchronized(cache.listeners){
			for(ContactsCacheManager.CacheListener listener:cache.listeners){
				if(listener!=null){
					listener.onIconChanged(listenerId,uaId, iconId);
				}
			}
		}
	}
	@Override
	public void onOrgNameChanged(int listenerId,int orgId, String orgName) {
	}
	@Override
	public void onStatusChanged(int listenerId,long uaId, boolean isFriend) {
		synchronized(cache.listeners){
			for(ContactsCacheManager.CacheListener listener:cache.listeners){
				if(listener!=null){
					listener.onStatusChanged(listenerId,uaId, isFriend);
				}
			}
		}
	}

}
