/*
 * Sets a new icon id on the contact with this uaId, both in the snapshot's friend list and in
 * contactsById, under cache.lock, and then tells the default listener.
 */
package com.melmetec.tchat.database;

import com.melmetec.tchat.message.bean.ContactBaseInfor;

import java.util.ArrayList;

/**
 * 联系人头像更新的处理
 */
class ContactIconUpdateTask implements Runnable {
	final ContactsCacheManager cache;
	private final long uaId;
	private final int iconId;
	private final int type;
	
	ContactIconUpdateTask(ContactsCacheManager cache, long uaId, int iconId, int type){
		this.cache = cache;
		this.uaId = uaId;
		this.iconId = iconId;
		this.type = type;
	}
	@Override
	public void run() {
		synchronized(cache.lock){
			boolean isNotify = false;
			ArrayList<ContactBaseInfor> friends = cache.cachedSnapshot.friendContacts;
			if(friends!=null){
				for(ContactBaseInfor friend:friends){
					if(uaId==friend.getUAId()){
						friend.setIconId(iconId);
						break;
					}
				}
			}
			// Only a hit in contactsById triggers the notification. A match found only in the
			// friend list is updated without notifying anyone.
			ContactBaseInfor contact = cache.contactsById.get(uaId);
			if(contact!=null){
				contact.setIconId(iconId);
				isNotify = true;
			}
			if(isNotify){
				cache.defaultListener.onIconChanged(type, uaId, iconId);
			}
		}
	}
}
