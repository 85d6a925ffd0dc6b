/*
 * Applies a "make friend" or "remove friend" change to the cached contact snapshot and then tells
 * the cache's default listener. The whole change and the notification run while holding
 * cache.lock, so other tasks that lock on it never see the friend list half-edited. Making a
 * friend takes the matching entry from contacts and puts a new ContactBaseInfor built from it into
 * friendContacts. Removing a friend deletes the first matching entry from friendContacts.
 */
package com.melmetec.tchat.database;

import com.melmetec.tchat.contact.filter.ContactPinyinComparator;
import com.melmetec.tchat.message.bean.ContactBaseInfor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 设置好友和取消为好友的处理
 */
class ContactFriendTask implements Runnable {
	final ContactsCacheManager cache;
	
	private final boolean isFriend;
	private final long uaId;
	private final int type;
	
	ContactFriendTask(ContactsCacheManager cache, boolean isFriend, long uaId, int type){
		this.cache = cache;
		this.isFriend = isFriend;
		this.uaId = uaId;
		this.type = type;
	}
	@Override
	public void run() {
		synchronized(cache.lock){
			if(isFriend){	//设置为好友
				ArrayList<ContactBaseInfor> contacts = cache.cachedSnapshot.contacts;
				ArrayList<ContactBaseInfor> friendContacts = cache.cachedSnapshot.friendContacts;
				// A snapshot with no friend list gets an empty one, which is stored back on it so
				// the sort below and later tasks have a list to work on.
				if(friendContacts==null){
					friendContacts = new ArrayList<ContactBaseInfor>();
					cache.cachedSnapshot.friendContacts = friendContacts;
				}
				if(contacts!=null){
					for(ContactBaseInfor contact:contacts){
						if(uaId==contact.getUAId()){
							ContactBaseInfor friendContact = new ContactBaseInfor(contact);
							friendContact.setIsFriend(1);
							// A copy replaces any existing entry for this id, or is added if there is
							// none. Nothing is added if the id is not in contacts.
							int i = 0;
							while(i<friendContacts.size() && friendContacts.get(i).getUAId()!=uaId) i++;
							if(i<friendContacts.size()) friendContacts.set(i, friendContact); else friendContacts.add(friendContact);
							break;
						}
					}
				}
				
				// Sorting runs on every "make friend" call, even when the id was not found and
				// nothing changed.
				Collections.sort(friendContacts, new ContactPinyinComparator());
			}else{	//取消为好友
				ArrayList<ContactBaseInfor> friends = cache.cachedSnapshot.friendContacts;
				if(friends!=null ){
					// Removing through the iterator avoids ConcurrentModificationException. Only
					// the first entry with this id goes.
					Iterator<ContactBaseInfor> iterator = friends.iterator();
					while(iterator.hasNext()){
						if(uaId==iterator.next().getUAId()){
							iterator.remove();
							break;
						}
					}
				}
			}
			
			//设置完成，通知
			cache.defaultListener.onStatusChanged(type,uaId,isFriend);
		}
	}
}
