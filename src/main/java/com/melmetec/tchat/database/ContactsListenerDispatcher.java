/*
 * Forwards contact-cache events to every listener registered on the owner. Each forwarding method
 * holds the listeners set's monitor while it iterates, and addListener and removeListener take
 * that same monitor, so registration cannot change in the middle of a dispatch. Null entries are
 * skipped, and org name changes are dropped.
 */
package com.melmetec.tchat.database;

class ContactsListenerDispatcher implements SsContactsCacheManager.ContactsListener {
    /**
     * The cache manager whose listeners set is read on every dispatch.
     */
    final SsContactsCacheManager owner;

    ContactsListenerDispatcher(SsContactsCacheManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(int compangyId, SsContactsCacheManager.ContactsData data) {
        // 回调异步加载通知
        synchronized (owner.listeners) {
            for (SsContactsCacheManager.ContactsListener l : owner.listeners) {
                if (null != l) {
                    l.onLoaded(compangyId, data);
                }
            }
        }
    }

    /**
     * Org name changes are not forwarded to listeners.
     */
    @Override
    public void onOrgNameChanged(int compangyId, int orgId, String orgName) {
    }

    @Override
    public void onFriendChanged(int companyId, long uaId, boolean add) {
        synchronized (owner.listeners) {
            for (SsContactsCacheManager.ContactsListener l : owner.listeners) {
                if (null != l) {
                    l.onFriendChanged(companyId, uaId, add);
                }
            }
        }
    }

    @Override
    public void onIconChanged(int companyId, long uaId, int icon) {
        synchronized (owner.listeners) {
            for (SsContactsCacheManager.ContactsListener l : owner.listeners) {
                if (null != l) {
                    l.onIconChanged(companyId, uaId, icon);
                }
            }
        }
    }
}
