/*
 * Keeps one company's contacts in memory and hands them to screens as a snapshot. A LoadTask reads
 * contacts and organizations through ContactDao off the main thread. It builds a ContactsSnapshot
 * holding pinyin-sorted contact and friend lists, a flat organization tree and an id index. On the
 * main thread it either installs that snapshot as the cache or only passes it on. Single-contact
 * and organization changes are posted to the main Handler, and they take effect only while their
 * company id equals cachedCompanyId. The organizations the current user may manage are recomputed
 * each time a snapshot is installed.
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

public class ContactsCacheManager {

	private final String TAG = "ContactsCacheManager";
	/**当前组织id下的联系人缓存 */
	private int cachedCompanyId = -1;
	/**联系人数据库操作类 */
	private ContactDao contactDb = null;
	/**按联系人UAId保存的联系人信息*/
	protected Map<Long, ContactBaseInfor> contactsById = new HashMap<Long, ContactBaseInfor>();

	/**组缓存当前登录用户是否为管理员 */
	private Set<Integer> managedOrgIds = new HashSet<Integer>();

	/**
	 * Created lazily by getInstance on its first call.
	 */
	private static ContactsCacheManager instance = null;
	/**
	 * Held while onLoaded swaps the cached snapshot, company id and id index together.
	 */
	Object lock = new Object();
	/**
	 * Null until the first applied load. When a later applied load replaces it, its lists are
	 * emptied in place.
	 */
	ContactsSnapshot cachedSnapshot;
	/**
	 * Tasks posted here run on the application's main handler, so post* changes reach the cache on
	 * that thread.
	 */
	private Handler handler = App.mainHandler;
	/**
	 * Receives a load result whenever its LoadTask was started without its own callback.
	 */
	CacheListener defaultListener = new ContactListenerDispatcher(this);
	/**
	 * addListener and removeListener lock on this set itself.
	 */
	Set<CacheListener> listeners = new HashSet<ContactsCacheManager.CacheListener>();

	private void logDebug(String logInfo) {
		Logger.debug(TAG, "[" + TAG + "] -- " + logInfo);
	}

	private void logInfo(String logInfo) {
		Logger.info(TAG, "[" + TAG + "] -- " + logInfo);
	}

	private ContactsCacheManager() {
		this.contactDb = WiDbHelperMgr.getInstance().getContactDao();
	}

	public static ContactsCacheManager getInstance() {
		if (instance == null) {
			instance = new ContactsCacheManager();
		}
		return instance;
	}

	/**
	 * Returns null until a load has been applied. The list belongs to the cached snapshot and is
	 * emptied in place if a later applied load replaces it.
	 */
	public ArrayList<ContactBaseInfor> getContacts() {
		return cachedSnapshot != null ? cachedSnapshot.contacts : null;
	}

	public void clear(){
		if (cachedSnapshot != null) {
			cachedSnapshot.clear();
		}
		if (contactsById != null) {
			contactsById.clear();
		}
		if (managedOrgIds != null) {
			managedOrgIds.clear();
		}
		// With -1 cached, the post* methods, addManagedOrg and computeManagedOrgs ignore every
		// real company until the next applied load.
		cachedCompanyId = -1;
	}

	public void refreshContacts(int companyId){
		// Reloads only when a different company is requested. The result is applied and goes to
		// defaultListener.
		if (companyId != cachedCompanyId) {
			// 只缓存当前组织下的数据
			new LoadTask(companyId, true, null).execute();
		}
	}

	public void refreshIfCached(int companyId) {
		// The opposite test to refreshContacts: this reloads and applies only the company that is
		// already cached.
		if (companyId == cachedCompanyId) {
			new LoadTask(companyId, true, null).execute();
		}
	}

	/**
	 * 异步加载联系人数据
	 * @param companyId			要获取联系人数据的组织id
	 */
	public void asyncLoadContactsData(int companyId, CacheListener callback) {
		logDebug("[asyncLoadContactsData] -- companyId : " + companyId
				+ ", mCachedCompanyId : " + cachedCompanyId);

		// A cache hit calls the callback synchronously on the caller's thread. Otherwise the load
		// runs with shouldApply false: the result reaches the callback and replaces contactsById,
		// but it does not become the cached snapshot or change cachedCompanyId.
		if (companyId == cachedCompanyId && cachedSnapshot != null) {
			if (callback != null) {
				callback.onContactsLoaded(companyId, cachedSnapshot);
			}
		} else {
			new LoadTask(companyId, false, callback).execute();
		}
	}

	/**
	 * 按联系人ID获取联系人缓存
	 * @param uaId
	 * @return
	 */
	public final ContactBaseInfor getContact(long uaId) {
		// Served from the id index of the most recent finished load, applied or not. Returns null
		// if that load had no such contact.
		return contactsById.get(uaId);
	}

	/**
	 * 得到某UAId联系人的头像资源ID
	 * @param uaId
	 * @return
	 */
	public int getContactIconId(long uaId) {
		ContactBaseInfor contact = contactsById.get(uaId);
		// An unknown id yields 0 rather than failing.
		return contact != null ? contact.getIconId() : 0;
	}

	/**
	 * 联系人是否处于激活状态
	 * @param uaId
	 * @return
	 */
	public boolean isContactActived(long uaId) {
		ContactBaseInfor contact = contactsById.get(uaId);
		// An unknown id counts as not activated.
		return contact != null ? contact.isActived() : false;
	}

	/**
	 * 构建组织节点和联系人节点树形图数组
	 *
	 * @param orgList                组织列表
	 * @param includeRootOrg        是否需要根组织节点
	 * @param includeNoOrgContact    是否需要“未分组联系人”组织
	 * @return
	 */
	public ArrayList<OrgnizationNode> buildOrgNodes(ArrayList<OrgInfor> orgList, boolean includeRootOrg,
			boolean includeNoOrgContact) {
		// build group nodes
		// 先构建普通组织节点，调整根结点、未分组结点
		ArrayList<OrgnizationNode> orgNodesArray = new ArrayList<OrgnizationNode>();
		// The root org is recognised by parent id -1, and the unassigned-contacts org by id -3.
		// Neither goes into the main list; each is only optionally added afterwards. The parent
		// test runs first, so an org matching both is taken as the root.
		OrgInfor rootOrg = null;
		OrgInfor noGroupOrg = null;
		OrgnizationNode node = null;
		for (OrgInfor orgInfor : orgList) {
			if (orgInfor.getpOrgId() == -1) {// 根组织
				rootOrg = orgInfor;
				continue;
			} else if (orgInfor.getOrgId() == -3) {
				noGroupOrg = orgInfor;
				continue;
			}
			node = new OrgnizationNode(orgInfor.getOrgId(),
					orgInfor.getpOrgId(), orgInfor.getOrgName(), 1, 0,
					"", orgInfor.getcOrgIdList());
			orgNodesArray.add(node);
		}
		// 调整根组织下子组织排列顺序
		if (rootOrg != null && rootOrg.getcOrgIdList() != null && !rootOrg.getcOrgIdList().isEmpty()
				&& orgNodesArray != null && !orgNodesArray.isEmpty()){
			node = null;
			int corgId = 0;
			ArrayList<Integer> corgIDList = rootOrg.getcOrgIdList();
			// Walks the root's child ids from last to first and moves each matching node to the
			// front. This leaves them in the root's listed order, ahead of all other nodes.
			// Example: children [7, 4] and nodes [4, 9, 7]; id 4 gives [4, 9, 7], then id 7 gives
			// [7, 4, 9].
			for (int i= corgIDList.size() -1; i>=0; i--) {
				corgId = corgIDList.get(i);
				Iterator<OrgnizationNode> nodeIte = orgNodesArray.iterator();
				while(nodeIte.hasNext()){
					node = nodeIte.next();
					if (corgId == node.getOrgId()){
						nodeIte.remove();
						break;
					}else{
						// Reset so that a child id with no matching node leaves node null and
						// nothing is inserted.
						node = null;
					}
				}
				if (node != null){
					orgNodesArray.add(0, node);
				}
			}
		}
		// add 未分组结点
		if (includeNoOrgContact && noGroupOrg != null) {
			node = new OrgnizationNode(noGroupOrg.getOrgId(),
					noGroupOrg.getpOrgId(), noGroupOrg.getOrgName(), 1, 0,
					"", noGroupOrg.getcOrgIdList());
			// The unassigned org goes to the end, after all other org nodes.
			orgNodesArray.add(node);
		}
		// add 根结点
		if (includeRootOrg && rootOrg != null) {
			node = new OrgnizationNode(rootOrg.getOrgId(), rootOrg.getpOrgId(),
					rootOrg.getOrgName(), 1, 0, "", rootOrg.getcOrgIdList());
			// The root, when wanted, goes before everything, including the reordered children.
			orgNodesArray.add(0, node);
		}

		return orgNodesArray;
	}

	/**
	 * 组装联系人列表，包含组织树结构、好友联系人列表、普通联系人列表和所有联系人列表
	 * @param companyId		组织id
	 * @return
	 */
	private ContactsSnapshot loadContactsData(int companyId) {
		logDebug("[loadContactsData] -- enter *** ");

		// The id index is built into a new map on the background thread and replaces
		// contactsById on the UI thread when the load ends.
		Map<Long, ContactBaseInfor> loadedById = new HashMap<Long, ContactBaseInfor>();

		ArrayList<ContactBaseInfor> friendContacts = new ArrayList<ContactBaseInfor>();
		ArrayList<ContactBaseInfor> contactsList = contactDb.getContactList(companyId);
		ArrayList<OrgnizationNode> orgNodesArray = null;
		ArrayList<OrgInfor> orgList = contactDb.getOrganizations(companyId);
		// Built without the root but with the unassigned org, so contacts without a matching org
		// can hang under -3.
		orgNodesArray = buildOrgNodes(orgList, false, true);

		if (contactsList != null){
			ArrayList<ContactBaseInfor.ContactOrgInfo> orgInfoList = null;
			ContactBaseInfor.ContactOrgInfo orgInfo = null;
			ContactBaseInfor cur = null;
			int nodeId = 0, curOrgId = 0;
			boolean noGroup = true;//判断用户是否分组
			for (int i = 0; i < contactsList.size(); i++) {
				cur = contactsList.get(i);
				// 生成可见优信好友联系人
				if(cur.isFriend()){
					// The friend list gets a copy still flagged as a friend. The original, which
					// stays in the main list, has its friend flag cleared.
					friendContacts.add(new ContactBaseInfor(cur));
					cur.setIsFriend(0);// 不显示标记为好友的普通联系人
				}

				//缓存联系人
				loadedById.put(cur.getUAId(), cur);

				//构造每个联系人下的节点信息
				orgInfoList = cur.getOrgList();
				noGroup = true;
				if (orgInfoList != null && !orgInfoList.isEmpty()) {
					for (ContactBaseInfor.ContactOrgInfo contactOrgInfo : orgInfoList) {
						curOrgId = contactOrgInfo.getOrgId();
						for (OrgInfor orgInfor : orgList) {
							// A contact gets one node for each membership whose org id appears in
							// orgList. Memberships of orgs not in that list add no node.
							if (curOrgId == orgInfor.getOrgId()) {// add 非未分组
								nodeId = computeNodeId(cur.getUAId(), curOrgId);
								orgNodesArray.add(new OrgnizationNode(nodeId,
										curOrgId, cur.getuName(), 2,
										cur.getUAId(), cur.getuPhone(),
										contactOrgInfo.getRankSeq(), cur
												.getNamePinyin(), null));
								noGroup = false;
							}
						}

					}
				}
				if (noGroup) {// add 未分组
					// An unassigned contact gets parent -3, but its node id is computed with 2, so
					// nodeIdToOrgId on it yields 2.
					nodeId = computeNodeId(cur.getUAId(), 2);
					orgNodesArray.add(new OrgnizationNode(nodeId, -3, cur
							.getuName(), 2, cur.getUAId(), cur.getuPhone(), 0,
							cur.getNamePinyin(), null));
				}
			}

			// Only the two contact lists are sorted. The org node list keeps insertion order: org
			// nodes first, then contact nodes in database order.
			Collections.sort(contactsList, new ContactPinyinComparator());
			Collections.sort(friendContacts, new ContactPinyinComparator());
		}

		ContactsSnapshot snapshot = new ContactsSnapshot();
		snapshot.contacts = contactsList;
		snapshot.friendContacts = friendContacts;
		snapshot.orgNodes = orgNodesArray;
		snapshot.byId = loadedById;
		return snapshot;
	}

	/**
	 * loadInBackground runs on a worker thread, and onLoaded runs on the main thread through
	 * onPostExecute.
	 */
	protected class LoadTask extends AsyncTask<Void, Void, ContactsSnapshot> {
		private int companyId;
		private boolean shouldApply = false;
		private CacheListener callback;
		LoadTask(int companyId, boolean shouldApply, CacheListener callback) {
			this.companyId = companyId;
			this.shouldApply = shouldApply;
			this.callback = callback;
		}
		@Override
		protected ContactsSnapshot doInBackground(Void... params) {
			return loadInBackground(params);
		}
		protected ContactsSnapshot loadInBackground(Void... params) {
			return loadContactsData(companyId);
		}
		@Override
		protected void onPostExecute(ContactsSnapshot result) {
			onLoaded(result);
		}
		protected void onLoaded(ContactsSnapshot result) {
			synchronized (lock) {
				if (shouldApply) {
					cachedCompanyId = companyId;
					if (cachedSnapshot != null) {
						// The previous snapshot's lists are emptied, so anything still holding
						// them sees empty lists.
						cachedSnapshot.clear();
					}
					cachedSnapshot = result;
					// Must follow the assignment of cachedCompanyId, because computeManagedOrgs
					// does nothing unless its company equals cachedCompanyId.
					refreshManagedOrgs(companyId);
				}
				// The screens showing this result look its contacts up by id, applied or not.
				contactsById = result.byId;
			}
			// Runs outside the lock. A caller-supplied callback takes the place of defaultListener
			// for this result rather than adding to it.
			if (callback != null) {
				callback.onContactsLoaded(companyId, result);
			} else {
				defaultListener.onContactsLoaded(companyId, result);
			}
		}
	}

	/**
	 * 生成组织联系人组织树结构的唯一键
	 * 
	 * @param uaId
	 *            联系人uaId
	 * @param orgId
	 *            组织Id
	 * @return
	 */
	public static int computeNodeId(long uaId, int orgId) {
		// Example: uaId 5 and orgId 12 give 100017. The long sum is cast to int.
		return (int) (orgId + uaId + 100000);
	}

	/**
	 * 将组织联系人树结构的中组织Id由唯一键还原
	 * 
	 * @param uaId
	 *            uaId
	 * @return
	 */
	public static int nodeIdToOrgId(int uaId, int nodeId) {
		// The inverse of computeNodeId for the same uaId: node 100017 with uaId 5 gives org 12.
		return nodeId - (100000 + uaId);
	}

	public class ContactsSnapshot {
		
		public void clear(){
			// Works on the manager's cachedSnapshot field. At both call sites that field is this
			// object.
			clearList(cachedSnapshot.friendContacts);
			clearList(cachedSnapshot.contacts);
			clearList(cachedSnapshot.orgNodes);
		}
		
		private void clearList(@SuppressWarnings("rawtypes") List list){
			if (list != null){
				list.clear();
			}
		}
		
		/**优信好友联系人（好友状态下的联系人，不显示在普通联系人列表中，只会显示在好友联系人列表中）*/
		public ArrayList<ContactBaseInfor> friendContacts;
		/**所有联系人（不检索好友关系时包含所有的联系人）*/
		public ArrayList<ContactBaseInfor> contacts;
		/**联系人树结构（不检索好友关系时包含普通联系人）*/
		public ArrayList<OrgnizationNode> orgNodes;
		/**按联系人UAId索引的联系人*/
		Map<Long, ContactBaseInfor> byId;
	}
	public void postStatusChange(int companyId, long uaId, boolean newStatus) {
		// Updates for any company other than the cached one are dropped. Accepted ones run later
		// on the main handler.
		if (companyId == cachedCompanyId) {
			Runnable task = new ContactFriendTask(this, newStatus, uaId, companyId);
			handler.post(task);
		}
	}
	public void postRemarkUpdate(int companyId, long uaId, String name,
			String remark, int rel, String namePinyin) {
		if (companyId == cachedCompanyId) {
			// Only uaId, namePinyin and companyId are handed to the task.
			Runnable task = new ContactNameUpdateTask(this, uaId, namePinyin,
					companyId);
			handler.post(task);
		}
	}
	public void updateContactIcon(int companyId, long uaId, int iconId) {
		// The icon id is recorded before the company check, so it is stored even when this company
		// is not cached.
		ContactIconManager.getInstance().putIconId(uaId, iconId);
		// For the logged-in user, the icon file path is also saved to preferences.
		if(uaId == UserSession.getUserId()){
			AppPreferences.saveLoginUserIcon(uaId, CacheDirs.getIconPath(uaId, iconId));
		}
		if (companyId == cachedCompanyId) {
			Runnable task = new ContactIconUpdateTask(this, uaId, iconId, companyId);
			handler.post(task);
		}
	}
	public void updateOrgName(int companyId, int orgId, String orgName) {
		if (companyId == cachedCompanyId) {
			Runnable task = new OrgNameUpdateTask(this, orgId, orgName, companyId);
			handler.post(task);
		}
	}
	public static interface CacheListener {
		void onContactsLoaded(int companyId, ContactsSnapshot contacts);
		void onStatusChanged(int companyId, long uaId, boolean newStatus);
		void onIconChanged(int companyId, long uaId, int iconId);
		void onOrgNameChanged(int companyId, int orgId, String orgName);
	}
	public void addListener(CacheListener listener) {
		// A null listener is ignored. Because this is a set, adding the same listener again keeps
		// a single entry.
		if (listener != null) {
			synchronized (listeners) {
				listeners.add(listener);
			}
		}
	}
	public void removeListener(CacheListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	public boolean isManager(int companyId){
		// Asks the database on every call; the answer is not cached.
		return contactDb.isCompanyManager(companyId);
	}
	
	public boolean isOrgAccessible(int companyId){
		long currUid = UserStateManager.getInstance().getCurrentUid();
		// Checks whether the current uid created the company.
		return contactDb.isCompanyCreator(companyId, currUid);
	}
	
	/**
	 * 添加管理组织id，写入缓存
	 * @param companyId
	 * @param orgId
	 */
	public void addManagedOrg(int companyId, int orgId){
		// Ignored unless the company is cached. The org is added without checking it against the
		// org tree.
		if (companyId ==  cachedCompanyId && !managedOrgIds.contains(orgId)){
			managedOrgIds.add(orgId);
		}
	}
	/**
	 * 查询指定组织用户是否有管理权限
	 * @param orgId
	 * @return
	 */
	public boolean isManagedOrg(int orgId){
		// Reads the set as last computed; the company is not checked here.
		return managedOrgIds.contains(orgId);
	}
	/**
	 * 更新组织管理列表
	 * @param companyId
	 */
	public void refreshManagedOrgs(int companyId){
		// Managed org ids come from the message-id DAO for the current uid.
		ArrayList<Integer> orgIds = WiDbHelperMgr.getInstance().getMessageIdDao().getMgrOrgIds(companyId, UserStateManager.getInstance().getCurrentUid());
		computeManagedOrgs(companyId, orgIds);
	}

	/**
	 * 保存当前用户所有组权限
	 * @param companyId			组织Id
	 * @param rightOrgList		所有权限组织Id列表
	 */
	public void computeManagedOrgs(int companyId, ArrayList<Integer> rightOrgList){
		logDebug("[computeManagerOrgList] -- companyId : " + companyId
				+ ", rightOrgList : " + rightOrgList);

		// The set is cleared first, so a non-manager ends with an empty set. A different company
		// leaves the set untouched.
		if (companyId == cachedCompanyId) {
			managedOrgIds.clear();

			if (!isManager(companyId)){
				//是管理员才做下列操作
				return;
			}

			//添加未分组结点
			managedOrgIds.add(-3);
			
			//获取组织信息
			ArrayList<OrgInfor> orgList = contactDb.getOrganizations(companyId);
			// Maps id to org so that markOrgPath can follow parent links.
			Map<Integer, OrgInfor> orgUtilMap = new HashMap<Integer, OrgInfor>();
			if (orgList != null) {
				for (OrgInfor item : orgList) {
					orgUtilMap.put(item.getOrgId(), item);
				}

				if (orgList != null && rightOrgList != null) {
					int orgId;
					for (OrgInfor item : orgList) {
						orgId = item.getOrgId();
						// Orgs already marked by an earlier path walk are skipped. Example: orgs 1
						// (parent -1), 5 (parent 1) and 8 (parent 5) with rightOrgList [5]. Org 1
						// fails at parent -1, org 5 matches directly, and org 8 succeeds through
						// 5, giving {-3, 5, 8}.
						if (!managedOrgIds.contains(orgId)) {
							markOrgPath(orgId, rightOrgList, orgUtilMap);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns true when orgId or one of its ancestors is in rightOrgList. It then marks every org
	 * on the path from the matched one down to orgId. The walk ends with false at a parent id
	 * missing from the map, such as -1 above the root.
	 */
	private boolean markOrgPath(int orgId, ArrayList<Integer> rightOrgList,
			Map<Integer, OrgInfor> orgUtilMap) {
		OrgInfor orgInfor = orgUtilMap.get(orgId);
		// 不在组织列表
		if (orgInfor == null) {
			return false;
		}
		// 查找组织列表是否匹配id
		int nextOrgId = -1;
		Iterator<Integer> itor = rightOrgList.iterator();
		while (itor.hasNext()) {
			nextOrgId = itor.next();
			// A direct match ends the walk without looking at the parents.
			if (orgInfor.getOrgId() == nextOrgId) {
				managedOrgIds.add(nextOrgId);
				return true;
			}
		}
		// 查找父结点
		boolean include = markOrgPath(orgInfor.getpOrgId(), rightOrgList,
				orgUtilMap);
		if (include) {
			managedOrgIds.add(orgId);
		}
		return include;
	}
	
	/**
	 * 将指定组织及其所有子组织加入管理组织列表
	 */
	@Deprecated
	public void markOrgs(int companyId, long uaId, ArrayList<Integer> orgIds){
		// Marks each listed org and all of its descendants through their child id lists, and only
		// for the cached company.
		if (companyId == cachedCompanyId) {
			ArrayList<OrgInfor> orgList = contactDb.getOrganizations(companyId);
			Map<Integer, OrgInfor> orgUtilMap = new HashMap<Integer, OrgInfor>();
			if (orgList != null) {
				for (OrgInfor item : orgList) {
					orgUtilMap.put(item.getOrgId(), item);
				}

				if (orgList != null && orgIds != null) {
					for (Integer orgId : orgIds) {
						markOrgRecursive(orgUtilMap, orgId);
					}
				}
			}
		}
	}

	/**
	 * 将递归添加授权的结构里的子组织列表
	 * @param orgUtilMap
	 * @param orgId
	 */
	@Deprecated
	private void markOrgRecursive(Map<Integer, OrgInfor> orgUtilMap,
			int orgId) {
		// The id is added even when it has no entry in the map; recursion then stops there.
		managedOrgIds.add(orgId);
		OrgInfor org = orgUtilMap.get(orgId);
		if (org == null) {
			return;
		}
		final ArrayList<Integer> children = org.getcOrgIdList();
		if (children == null) {
			return;
		}
		for (Integer child : children) {
			markOrgRecursive(orgUtilMap, child);
		}
	}
}
