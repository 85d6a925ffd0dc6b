/*
 * Caches one company's contacts in memory. A background AsyncTask reads the contact list from
 * ContactDao and sorts it by pinyin. Back on the main thread, the result is installed as the
 * shared ContactsData, the uaId lookup map is rebuilt, and the set of org ids the current user
 * manages is recomputed. Friend, name, icon and org-name updates are accepted only for the cached
 * company id and are posted as Runnables to the app handler. There they change the cache under
 * lock and report to registered listeners through the dispatcher. clear resets everything,
 * including the cached company id, so a later loadContactsAsync loads again.
 */
package com.melmetec.tchat.database;

import android.os.AsyncTask;
import android.os.Handler;

import com.melmetec.tchat.contact.filter.ContactPinyinComparator;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.OrgInfor;
import com.melmetec.tchat.message.bean.OrgnizationNode;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserStateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SsContactsCacheManager {
    /**
     *描述：声明当前类名
     */
    private final String TAG = "ContactsCacheManager";

    private void logInfo(String info) {
        Logger.info(TAG, "[ContactsCacheManager] -- " + info);
    }

    private void logError(String error) {
        Logger.error(TAG, "[ContactsCacheManager] -- " + error);
    }

    /**
     * Created lazily on the first getInstance call; the constructor fetches the ContactDao once
     * from WiDbHelperMgr.
     */
    private static SsContactsCacheManager instance = null;

    public static SsContactsCacheManager getInstance() {
        if (null == instance) {
            instance = new SsContactsCacheManager();
        }

        return instance;
    }

    private ContactDao dao = null;

    /**
     * 描述：只有当前企业联系人列表被同步后，则成功缓存记录当前企业Id，避免加载其它企业联系人列表
     */
    private int mCachedCompanyId = -1;

    /**
     * Holds the lists for one loaded company. loadContactsData fills only contacts; friends is
     * created on the first add by FriendUpdateTask.
     */
    public class ContactsData {
        public ArrayList<ContactBaseInfor> contacts;
        public ArrayList<ContactBaseInfor> friends;
        public ArrayList<OrgnizationNode> orgs;

        /**
         * 描述：清空集合数据
         */
        public void clear() {
            clearList(data.friends);
            clearList(data.contacts);
            clearList(data.orgs);
        }

        /**
         * 描述：清空联系人集合数据
         * 
         * @param list
         */
        private void clearList(List list) {
            if (null != list) {
                list.clear();
            }
        }
    }

    /**
     * The cached company's data. It is assigned only when a refresh load finishes and stays null
     * until then.
     */
    ContactsData data;

    /**
     * 联系人map
     */
    protected Map<Long, ContactBaseInfor> contactsMap = new HashMap<Long, ContactBaseInfor>();

    /**
     *描述：管理企业集合
     */
    private Set<Integer> managerOrgIds = new HashSet<Integer>();

    private SsContactsCacheManager() {
        dao = WiDbHelperMgr.getInstance().getContactDao();
    }

    /**
     * 描述：获取全部联系人集合
     * 
     * @return ArrayList<ContactBaseInfor> 全部联系人集合
     */
    public ArrayList<ContactBaseInfor> getContacts() {
        // Returns null until a refresh load has installed data.
        return (data != null ? data.contacts : null);
    }

    /**
     * 描述：清空ContactsData对应数据
     * 
     */
    public void clear() {
        if (null != data) {
            data.clear();
        }

        if (null != contactsMap) {
            contactsMap.clear();
        }

        if (null != managerOrgIds) {
            managerOrgIds.clear();
        }
        // After the reset, loadContactsAsync loads any company id other than -1. Update calls are
        // ignored until a refresh load sets the id again.
        mCachedCompanyId = -1;
    }

    /**
     * 描述：异步加载联系人
     * 
     * @param compangyId 企业ID
     */
    public void loadContactsAsync(int compangyId) {
        // Loads only when the company differs from the cached one. The task is a refresh, so it
        // replaces data and the cached id, and the registered listeners get the result through the
        // dispatcher.
        if (compangyId != mCachedCompanyId) {
            // 在新线程中执行页面数据的访问，并通过回调返回
            new LoadContactsTask(compangyId, true, null).execute();
        }
    }

    /**
     * 描述：重载联系人
     * 
     * @param compangyId
     */
    public void reloadContacts(int compangyId) {
        // A reload applies only to the company already cached; other ids are ignored.
        if (compangyId == mCachedCompanyId) {
            // 在新线程中执行页面数据的访问，并通过回调返回
            new LoadContactsTask(compangyId, true, null).execute();
        }
    }

    /**
     * 描述：加载联系人
     * 
     * @param companyId 企业ID
     * @param listener
     */
    public void loadContacts(int companyId, ContactsListener listener) {
        logInfo("[asyncLoadContactsData] -- companyId : " + companyId + ", mCachedCompanyId : " + mCachedCompanyId);

        // The request is served from memory when this company is cached and data exists. Otherwise
        // a non-refresh task loads it and hands the result to this listener without replacing the
        // cached data.
        if (companyId == mCachedCompanyId && null != data) {
            if (listener != null) {
                listener.onLoaded(companyId, data);
            }
        } else {
            // 在新线程中执行页面数据的访问，并通过回调返回
            new LoadContactsTask(companyId, false, listener).execute();
        }

    }

    /**
     * refresh decides whether the result becomes the cached data and cached id. A given listener
     * receives the result in place of the registered listeners.
     */
    protected class LoadContactsTask extends AsyncTask<Void, Void, ContactsData> {
        private int companyId;
        private boolean refresh = false;
        private ContactsListener listener;

        LoadContactsTask(int companyId, boolean refresh, ContactsListener listener) {
            this.companyId = companyId;
            this.refresh = refresh;
            this.listener = listener;
        }

        @Override
        protected ContactsData doInBackground(Void... params) {
            // Runs on the AsyncTask worker thread; only the database read and sort happen here,
            // and no shared field is touched.
            return loadContactsData(companyId);
        }

        @Override
        protected void onPostExecute(ContactsData contactsData) {
            // 在主线程中回调数据
            onLoaded(contactsData);
        }

        /**
         * Runs on the main thread from onPostExecute. It takes the same lock the update tasks
         * hold, so the cache swap cannot interleave with them.
         */
        protected void onLoaded(ContactsData contactsData) {
            synchronized (lock) {
                if (refresh) {
                    // The cached id must be set before computeManagerOrgs, because
                    // computeManagerOrgList does nothing unless the id matches mCachedCompanyId.
                    mCachedCompanyId = companyId;

                    if (null != data) {
                        data.clear();
                    }
                    data = contactsData;
                    // 更新管理企业联系人标记
                    computeManagerOrgs(companyId);
                }
                // The lookups by uaId follow the contacts of each finished load.
                contactsMap.clear();
                // contacts is null when the dao returned null, and the map then stays empty.
                if (null != contactsData.contacts) {
                    for (ContactBaseInfor contact : contactsData.contacts) {
                        contactsMap.put(contact.getUAId(), contact);
                    }
                }
            }

            // 回调异步加载通知
            if (null != listener) {
                // Listeners are called after the lock is released. A direct listener replaces the
                // broadcast, so registered listeners are not told about that load.
                listener.onLoaded(companyId, contactsData);
            } else {
                listenerDispatcher.onLoaded(companyId, contactsData);
            }
        }
    }

    /**
     * 获取指定id的联系人信息
     * 
     * @param uaId
     */
    public final ContactBaseInfor getContact(long uaId) {
        // Returns null for an id that is not in the contacts of the last finished load.
        return contactsMap.get(uaId);
    }

    /**
     * 获取指定id的联系人头像
     * 
     * @param uaId
     */
    public int getIconId(long uaId) {
        ContactBaseInfor contact = contactsMap.get(uaId);
        // Returns 0 for an unknown contact.
        return contact != null ? contact.getIconId() : 0;
    }

    /**
     * 联系人是否激活
     * 
     * @param uaId
     */
    public boolean isActived(long uaId) {
        ContactBaseInfor contact = contactsMap.get(uaId);
        // An unknown contact counts as not activated.
        return contact != null ? contact.isActived() : false;
    }

    /**
     * 建立企业节点
     * 
     * @param orgInfor detail organization infor
     * @param withRoot 是否包含根结点
     * @param withManager 是否包含管理企业
     * @return ArrayList<OrgnizationNode> 企业节点集合
     */
    public ArrayList<OrgnizationNode> buildOrgNodes(ArrayList<OrgInfor> orgInfor, boolean withRoot, boolean withManager) {

        // 企业节点
        ArrayList<OrgnizationNode> orgNodeList = new ArrayList<OrgnizationNode>();

        OrgInfor rootOrg = null;
        OrgInfor managed = null;
        OrgnizationNode orgNode = null;
        // Each entry is sorted into one of three roles. The entry with parent id -1 is the root,
        // and the entry with org id -3 is the managed-org group; if several qualify, the last one
        // wins. Every other entry becomes a node, kept in input order.
        for (OrgInfor org : orgInfor) {
            if (org.getpOrgId() != -1) {
                if (org.getOrgId() == -3) {
                    // 我管理的企业
                    managed = org;
                } else {
                    // 建立企业节点缓存
                    orgNode = new OrgnizationNode(org.getOrgId(), org.getpOrgId(), org.getOrgName(), 1, 0, "", org.getcOrgIdList());
                    orgNodeList.add(orgNode);
                }
            } else {
                // 根结点
                rootOrg = org;
            }
        }

        // The root's direct children are moved to the front in the root's child-id order. For
        // clist [5, 7] and nodes [7, 9, 5], walking backwards moves 7 and then 5 to index 0,
        // giving [5, 7, 9].
        if (null != rootOrg && null != rootOrg.getcOrgIdList() && !rootOrg.getcOrgIdList().isEmpty()) {
            // 收集根节点直接子节点
            if (null != orgNodeList && !orgNodeList.isEmpty()) {
                // 收集根结点下子节点
                ArrayList<Integer> clist = rootOrg.getcOrgIdList();
                // 按排序补全
                for (int i = clist.size() - 1; i >= 0; --i) {
                    int cid = clist.get(i);

                    orgNode = null;
                    Iterator<OrgnizationNode> it = orgNodeList.iterator();
                    while (it.hasNext()) {
                        OrgnizationNode curr = it.next();
                        if (cid == curr.getOrgId()) {
                            orgNode = curr;
                            it.remove();
                            break;
                        }
                    }

                    // 将根结点的子节点移到前面
                    if (null != orgNode) {
                        // Child ids with no matching node are skipped.
                        orgNodeList.add(0, orgNode);
                    }
                }
            }
        }

        // 是否包含管理企业
        if (withManager && null != managed) {
            // The managed group is appended after all org nodes, giving the final order: root,
            // root's children, other orgs, managed group.
            orgNode = new OrgnizationNode(managed.getOrgId(), managed.getpOrgId(), managed.getOrgName(), 1, 0, "", managed.getcOrgIdList());
            orgNodeList.add(orgNode);
        }

        // 是否包含根结点
        if (withRoot && null != rootOrg) {
            orgNode = new OrgnizationNode(rootOrg.getOrgId(), rootOrg.getpOrgId(), rootOrg.getOrgName(), 1, 0, "", rootOrg.getcOrgIdList());
            // The root is inserted at index 0, ahead of the reordered children.
            orgNodeList.add(0, orgNode);
        }

        return orgNodeList;
    }

    private ContactsData loadContactsData(int companyId) {
        logInfo("[loadContactsData] -- enter *** ");

        // The dao list is sorted in place; a null list leaves contacts null.
        ArrayList<ContactBaseInfor> tmp = dao.getContactList(companyId);
        if (null != tmp) {
            Collections.sort(tmp, new ContactPinyinComparator());
        }

        ContactsData li = new ContactsData();

        li.contacts = tmp;

        return li;
    }

    /**
     * Offsets index by orgId plus 100000. For orgId 20 and index 3 the key is 100023, and
     * decodeId(20, 100023) gives back 3. The long sum is narrowed to int.
     */
    public static int encodeId(long orgId, int index) {
        return (int) (index + orgId + 100000);
    }

    /**
     * Inverse of encodeId for the same orgId.
     */
    public static int decodeId(int orgId, int key) {
        return key - (100000 + orgId);
    }

    /**
     * 
     * 描述：更新联系人关系
     * 
     * @param compangyId
     * @param uaId
     * @param add if change friend relation to true, else false
     */
    public void updateFriend(int compangyId, long uaId, boolean add) {
        // Updates for a company other than the cached one are dropped. The task is posted so the
        // list change and its notification run on the handler's thread.
        if (compangyId == mCachedCompanyId) {
            Runnable runnable = new FriendUpdateTask(this, add, uaId, compangyId);
            handler.post(runnable);
        }
    }

    /**
     * Every update task is posted here, so the tasks run one at a time in the order they were
     * posted.
     */
    private Handler handler = App.mainHandler;

    /**
     * 更新指定用户名称
     * 
     * @param compangyId
     * @param uaId user id
     * @param uname user name
     */
    public void updateName(int compangyId, long uaId, String lastname, String firstname, int sex, String uname) {
        // Only uname reaches NameUpdateTask; lastname, firstname and sex are not used here.
        if (compangyId == mCachedCompanyId) {
            Runnable runnable = new NameUpdateTask(this, uaId, uname, compangyId);
            handler.post(runnable);
        }
    }

    /**
     * 
     * 描述：更新联系人头像
     * 
     * @param compangyId
     * @param uaId
     * @param icon
     */
    public void updateIcon(int compangyId, long uaId, int icon) {
        // The icon id is recorded in ContactIconManager for any company, and for the signed-in
        // user it is also saved as the icon key. Only the cached company's contact data is updated
        // by the posted task.
        ContactIconManager.getInstance().putIconId(uaId, icon);
        // 全局设置缓存Icon Key值
        if (uaId == UserSession.getUserId()) {
            AppPreferences.saveIconKey(uaId, CacheDirs.buildIconKey(uaId, icon));
        }

        if (compangyId == mCachedCompanyId) {
            Runnable runnable = new IconUpdateTask(this, uaId, icon, compangyId);
            handler.post(runnable);
        }
    }

    public void updateOrgName(int compangyId, int orgId, String orgName) {
        if (compangyId == mCachedCompanyId) {
            Runnable runnable = new OrgNameRunnable(this, orgId, orgName, compangyId);
            handler.post(runnable);
        }
    }

    /**
     * Guards changes to data, the friends list and contactsMap. It is held by
     * LoadContactsTask.onLoaded and by the friend, icon and name update tasks.
     */
    Object lock = new Object();

    public interface ContactsListener {
        void onLoaded(int compangyId, ContactsData data);

        void onOrgNameChanged(int compangyId, int orgId, String orgName);

        void onFriendChanged(int companyId, long uaId, boolean add);

        void onIconChanged(int companyId, long uaId, int icon);
    }

    /**
     * The single fan-out point: the load and update tasks call this rather than iterating over
     * listeners themselves.
     */
    ContactsListener listenerDispatcher = new ContactsListenerDispatcher(this);

    /**
     * Guarded by its own monitor, separate from lock. Because it is a HashSet, adding the same
     * listener twice registers it once.
     */
    Set<ContactsListener> listeners = new HashSet<ContactsListener>();

    /**
     * 添加异步更新监听
     * 
     * @param listener
     */
    public void addListener(ContactsListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 描述：移除监听
     * 
     * @param listener
     */
    public void removeListener(ContactsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 判断指定企业是否已同步
     * 
     * @param companyId
     */
    public boolean hasContacts(int companyId) {
        // The result comes from dao.isCompanyManager. computeManagerOrgList uses it to decide
        // whether any org is marked at all.
        return dao.isCompanyManager(companyId);
    }

    /**
     * 描述：判断当前用户在指定企业是否有权限
     * 
     * @param companyId
     */
    public boolean hasRight(int companyId) {
        long currentuaId = UserStateManager.getInstance().getCurrentUid();
        // Returns the dao's isCompanyCreator result for the current user.
        return dao.isCompanyCreator(companyId, currentuaId);
    }

    /**
     * 添加管理企业节点
     * 
     * @param companyId
     * @param orgId
     */
    public void addManagerOrg(int companyId, int orgId) {
        // Ignored for any company other than the cached one.
        if (companyId == mCachedCompanyId && !managerOrgIds.contains(orgId)) {
            managerOrgIds.add(orgId);
        }
    }

    /**
     * 判断管理企业
     * 
     * @param orgId
     */
    public boolean isManagerOrg(int orgId) {
        // Reflects the last computeManagerOrgList, markOrgs or addManagerOrg call; clear empties
        // the set.
        return managerOrgIds.contains(orgId);
    }

    /**
     * 计算管理企业
     * 
     * @param compangyId
     */
    public void computeManagerOrgs(int compangyId) {
        // The org ids the current user holds rights on come from the message id dao, and they feed
        // the recomputation.
        ArrayList<Integer> rightOrg = WiDbHelperMgr.getInstance().getMessageIdDao()
                .getMgrOrgIds(compangyId, UserStateManager.getInstance().getCurrentUid());
        computeManagerOrgList(compangyId, rightOrg);
    }

    /**
     * 计算管理企业
     * 
     * @param compangyId
     * @param rightOrg
     */
    public void computeManagerOrgList(int compangyId, ArrayList<Integer> rightOrg) {
        logInfo("[computeManagerOrgList] -- companyId : " + compangyId + ", rightOrgList : " + rightOrg);

        int orgId;
        // For a company that is not cached, nothing happens and managerOrgIds keeps its old
        // contents.
        if (compangyId == mCachedCompanyId) {
            managerOrgIds.clear();
            // The set has already been cleared, so when this check fails the set ends up empty.
            // When it passes, -3, the managed-group id that buildOrgNodes recognises, is always
            // included.
            if (hasContacts(compangyId)) {
                // 我管理的企业
                managerOrgIds.add(-3);
                // 计算管理的企业ID
                ArrayList<OrgInfor> tmp = dao.getOrganizations(compangyId);

                Map<Integer, OrgInfor> orgMap = new HashMap<Integer, OrgInfor>();
                if (tmp != null) {
                    for (OrgInfor org : tmp) {
                        orgMap.put(org.getOrgId(), org);
                    }

                    if (null != tmp && null != rightOrg) {
                        for (OrgInfor org : tmp) {
                            orgId = org.getOrgId();
                            // Ids marked by an earlier org's upward walk are skipped, which avoids
                            // walking the same parents again.
                            if (!managerOrgIds.contains(orgId)) {
                                markOrgRight(orgId, rightOrg, orgMap);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks orgId as managed when it or any ancestor is in rightOrg, walking up by parent id
     * through orgMap and adding every org on the way back down. With rightOrg [2], org 5 under 3
     * and 3 under 2, markOrgRight(5) adds 2, then 3, then 5. An id missing from orgMap ends the
     * walk with false.
     */
    private boolean markOrgRight(int orgId, ArrayList<Integer> rightOrg, Map<Integer, OrgInfor> orgMap) {
        int rightId;
        OrgInfor org = orgMap.get(orgId);
        if (null != org) {
            // 判断是否属于管理树
            for (Iterator<Integer> iterator = rightOrg.iterator(); iterator.hasNext();) {
                rightId = iterator.next();
                if (org.getOrgId() == rightId) {
                    managerOrgIds.add(rightId);
                    return true;
                }
            }

            boolean isright = markOrgRight(org.getpOrgId(), rightOrg, orgMap);

            if (isright) {
                managerOrgIds.add(orgId);
            }

            return isright;
        } else {
            return false;
        }
    }

    /**
     * 标注管理企业
     * 
     * @param compangyId
     * @param userId
     * @param rightorgs
     */
    @Deprecated
    public void markOrgs(int compangyId, long userId, ArrayList<Integer> rightorgs) {
        if (compangyId == mCachedCompanyId) {
            ArrayList<OrgInfor> tmp = dao.getOrganizations(compangyId);

            Map<Integer, OrgInfor> orgMap = new HashMap<Integer, OrgInfor>();
            if (tmp != null) {
                for (OrgInfor org : tmp) {
                    orgMap.put(org.getOrgId(), org);
                }

                if (null != tmp && null != rightorgs) {
                    for (Integer id : rightorgs) {
                        markOrgRecursive(orgMap, id);
                    }

                }
            }
        }
    }

    @Deprecated
    private void markOrgRecursive(Map<Integer, OrgInfor> orgMap, int orgId) {
        // The id is added even when orgMap has no entry for it.
        managerOrgIds.add(orgId);

        OrgInfor org = orgMap.get(orgId);
        // 遍历子节点
        if (null != org) {
            ArrayList<Integer> childs = org.getcOrgIdList();
            if (childs != null) {
                for (Integer childId : childs) {
                    // 遍历管理树
                    markOrgRecursive(orgMap, childId);
                }
            }
        }
    }
}
