package com.melmetec.tchat.database;

import com.melmetec.tchat.message.bean.ContactBaseInfor;

/**
 * 
 * 描述：更新联系人名称
 */
class NameUpdateTask implements Runnable {
    final SsContactsCacheManager owner;
    private final long uaId;
    private final String name;
    private final int companyId;

    /**
     * 构造函数
     * 
     * @param thiz
     * @param uaId
     * @param name
     * @param companyId
     */
    NameUpdateTask(SsContactsCacheManager thiz, long uaId, String name, int companyId) {
        owner = thiz;
        this.uaId = uaId;
        this.name = name;
        this.companyId = companyId;
    }

    @Override
    public void run() {
        synchronized (owner.lock) {
            ContactBaseInfor infor = owner.contactsMap.get(uaId);
            // Listeners get a full onLoaded only when the name actually changes.
            if (null != infor && null != name) {
                if (!name.equals(infor.getuName())) {
                    infor.setuName(name);
                    owner.listenerDispatcher.onLoaded(companyId, owner.data);
                }
            }
        }
    }
}
