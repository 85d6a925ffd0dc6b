/*
 * Renames the contact with this uaId in contactsById under cache.lock. When the name really
 * changed, it reports the whole snapshot through onContactsLoaded.
 */
package com.melmetec.tchat.database;

import com.melmetec.tchat.message.bean.ContactBaseInfor;

/**
 * 联系人名称变更的处理
 */
class ContactNameUpdateTask implements Runnable {
	final ContactsCacheManager cache;
	private final long uaId;
	private final String name;
	private final int type;
	
	ContactNameUpdateTask(ContactsCacheManager cache, long uaId, String name, int type){
		this.cache = cache;
		this.uaId = uaId;
		this.name = name;
		this.type = type;
	}
	@Override
	public void run() {
		synchronized(cache.lock){
			ContactBaseInfor contact = cache.contactsById.get(uaId);
			// Nothing is notified when the id is missing, when the name is null, or when it equals
			// the current name.
			if(contact!=null && name!=null && name.equals(contact.getuName())==false){
				contact.setuName(name);
				//通知名称变更了
				cache.defaultListener.onContactsLoaded(type,cache.cachedSnapshot);
			}
		}
	}
}
