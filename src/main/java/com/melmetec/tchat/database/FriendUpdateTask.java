/*
 * Applies one friend-relation change to the owner's cached friend list and then announces it. The
 * manager posts it to its handler, and it runs under the owner's lock. On an add, the contact with
 * the matching uaId is taken from the contacts list, rebuilt as a new instance marked as a friend,
 * appended, and the friends list is re-sorted by pinyin. On a removal, the first friend entry with
 * that uaId is dropped. Listeners are notified in both cases, even when no entry matched.
 */
package com.melmetec.tchat.database;

import com.melmetec.tchat.contact.filter.ContactPinyinComparator;
import com.melmetec.tchat.message.bean.ContactBaseInfor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 
 * 描述：更新联系人关系
 */
class FriendUpdateTask implements Runnable {
    final SsContactsCacheManager owner;
    private final long uaId;
    private final boolean add;
    private final int companyId;

    /**
     * 构造函数
     * 
     * @param thiz
     * @param add if change friend relation to true, else false
     * @param uaId
     * @param companyId
     */
    FriendUpdateTask(SsContactsCacheManager thiz, boolean add, long uaId, int companyId) {
        owner = thiz;
        this.add = add;
        this.uaId = uaId;
        this.companyId = companyId;
    }

    @Override
    public void run() {
        synchronized (owner.lock) {
            if (add) {
                ArrayList<ContactBaseInfor> contacts = owner.data.contacts;
                ArrayList<ContactBaseInfor> friends = owner.data.friends;
                // The friends list is created on demand, so an add also works on data that was
                // loaded with contacts only.
                if (null == friends) {
                    friends = new ArrayList<ContactBaseInfor>();
                    owner.data.friends = friends;
                }

                if (null != contacts) {
                    Iterator<ContactBaseInfor> it = contacts.iterator();
                    while (it.hasNext()) {
                        ContactBaseInfor infor = it.next();
                        if (uaId == infor.getUAId()) {
                            // The friend flag is set on a new instance built from the contact, not
                            // on the object held in the contacts list.
                            infor = new ContactBaseInfor(infor);
                            infor.setIsFriend(1);
                            friends.add(infor);
                            break;
                        }
                    }
                }

                // 重新排序
                Collections.sort(friends, new ContactPinyinComparator());
            } else {
                ArrayList<ContactBaseInfor> friends = owner.data.friends;
                if (null != friends) {
                    Iterator<ContactBaseInfor> it = friends.iterator();
                    while (it.hasNext()) {
                        ContactBaseInfor infor = it.next();
                        if (uaId == infor.getUAId()) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
            owner.listenerDispatcher.onFriendChanged(companyId, uaId, add);
        }
    }
}
