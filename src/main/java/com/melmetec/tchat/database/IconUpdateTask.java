/*
 * Applies an icon change to the cached contact data under the owner's lock, from a task the
 * manager posts to its handler. The first friend entry with the uaId gets the new icon id. The
 * contactsMap entry is then updated separately, because friend entries can be distinct instances.
 * Listeners hear onIconChanged only when the uaId is present in contactsMap.
 */
package com.melmetec.tchat.database;

import com.melmetec.tchat.message.bean.ContactBaseInfor;

import java.util.ArrayList;
import java.util.Iterator;

class IconUpdateTask implements Runnable {
    final SsContactsCacheManager owner;
    private final long uaId;
    private final int iconId;
    private final int companyId;

    /**
     * 构造函数
     * 
     * @param thiz
     * @param uaId
     * @param iconId
     * @param companyId
     */
    IconUpdateTask(SsContactsCacheManager thiz, long uaId, int iconId, int companyId) {
        owner = thiz;
        this.uaId = uaId;
        this.iconId = iconId;
        this.companyId = companyId;
    }

    @Override
    public void run() {
        synchronized (owner.lock) {
            ArrayList<ContactBaseInfor> friends = owner.data.friends;
            if (null != friends) {
                Iterator<ContactBaseInfor> it = friends.iterator();
                while (it.hasNext()) {
                    ContactBaseInfor infor = it.next();
                    if (uaId == infor.getUAId()) {
                        infor.setIconId(iconId);
                        break;
                    }
                }
            }
            // 更新缓存
            ContactBaseInfor infor = owner.contactsMap.get(uaId);
            if (null != infor) {
                infor.setIconId(iconId);
                owner.listenerDispatcher.onIconChanged(companyId, uaId, iconId);
            }
        }
    }
}
