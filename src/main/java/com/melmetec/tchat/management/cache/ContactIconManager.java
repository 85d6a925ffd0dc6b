/*
 * Keeps per-user avatar state in memory (icon id, sex and head-image strings) and turns a user and
 * icon id into a local file path, starting a download when the file is missing. A download takes
 * two steps. startIconDownload posts a request on the MessageBus and records it by user id. The
 * reply, message type 5378, is matched back by sequence number, and its URL goes to
 * WiCacheManagement, recorded by URL until ContactIconCallback receives the file result. The
 * single instance registers on the MessageBus and for a local broadcast when created, and release
 * undoes both.
 */
package com.melmetec.tchat.management.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.ContactExtensionInfo;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.message.user.DownLoadUserIconResult;
import com.melmetec.tchat.message.user.UploadUserIconRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactIconManager implements UIModelListener {

    /**
     * 默认头像 key
     */
    private final String defaultIconKey;

    private static String TAG = "WiContactsIconManager";

    private AddUserReceiver addUserReceiver;
    private Map<Long, String> headImgCache;
    /**
     * Set by the bulk download task and reset only by release, so after the first run later bulk
     * requests only set pendingAllDownload.
     */
    private boolean allContactsStarted;
    private boolean pendingAllDownload;

    // icon urls
    Map<String, DownLoadUserIconRequest> pendingRequestsByUrl = new HashMap<String, DownLoadUserIconRequest>();
    // pending requests by uaId
    private Map<Long, DownLoadUserIconRequest> pendingRequestsByUaId = new HashMap<Long, DownLoadUserIconRequest>();

    /**
     * Newest known icon id per user. updateIconId only lets it grow, while putIconId, getIconId
     * and clearIcon write to it directly.
     */
    Map<Long, Integer> iconIdCache = new HashMap<Long, Integer>();
    // uaId->性别
    private Map<Long, Integer> sexCache = new HashMap<Long, Integer>();

    /**
     * Private, so getInstance builds the object. Registration happens here, so each instance
     * created after release registers afresh.
     */
    private ContactIconManager() {
        headImgCache = new HashMap<Long, String>();
        defaultIconKey = "default_icon";//默认头像
        allContactsStarted = false;
        pendingAllDownload = false;
        registerMessageBus();
        registerLocalReceiver();
    }

    List<IconListener> listeners = new ArrayList<IconListener>();
    List<QueryGroupResponse.GCUListModel> groupModels;

    /**
     * Runs the bulk download off the main thread. The flag is set before downloading, so a
     * startDownloadAllContacts call during the run only marks pendingAllDownload.
     */
    private class IconDownloadTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            if (!allContactsStarted) {
                allContactsStarted = true;
                Logger.info("lisi", "WiContactsIconManager -- startDownloadAllContactsIcon task start *** ");
                // 开始下载头像
                downloadAllContactIcons();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            Logger.info("lisi", "WiContactsIconManager -- startDownloadAllContactsIcon task finisd *** ");
            // Runs on the main thread. Because allContactsStarted is still true, this re-entry
            // only marks pendingAllDownload again and starts no new task.
            if (pendingAllDownload)
                startDownloadAllContacts();
        }

    }

    /**
     * onIconResult carries download progress from ContactIconCallback. onIconFileLoaded carries
     * the final file path and result code.
     */
    public static abstract interface IconListener {
        public abstract void onIconResult(DownLoadUserIconRequest dowloadRequest, int retCode);

        public abstract void onIconFileLoaded(DownLoadUserIconRequest request, String fileUrl, int status);
    }

    public void addListener(IconListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * A single callback object shared by every WiCacheManagement download this manager starts.
     */
    final WiCacheManagement.LoadCallback cacheCallback = new ContactIconCallback(this);

    private class AddUserReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.endsWith("action_broadtcast_add_user")) {
                handleAddUserBroadcast(intent);
            }
        }

    }

    private void registerLocalReceiver() {
        log("[registerMyLocalRegister]");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.getAppContext());
        addUserReceiver = new AddUserReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_broadtcast_add_user");
        localBroadcastManager.registerReceiver(addUserReceiver, intentFilter);
    }

    /**
     * For each id in add_users, reads the icon id from the contact table for cpyId, which is -1
     * when the extra is absent. It stores that id unconditionally, then resolves the file or
     * starts its download.
     */
    private void handleAddUserBroadcast(Intent intent) {
        log("handleAddUserBroadcast");
        int cpyId = intent.getIntExtra("cpyId",-1);
        long[] users = intent.getLongArrayExtra("add_users");
        if (users != null && users.length>0) {
            int iconId = 0;
            for (long uId : users) {
                iconId = WiDbHelperMgr.getInstance().getContactDao().getContactIconId(cpyId,uId);
                putIconId(uId,iconId);
                getIconPath(uId,iconId);
            }
        }
    }

    private void log(String string) {
        Logger.debug(TAG, string);
    }

    final void notifyIconLoaded(final DownLoadUserIconRequest request, final String fileUrl, int retCode) {
        synchronized (listeners) {
            for (IconListener listener : listeners)
                if (listener != null)
                    listener.onIconFileLoaded(request, fileUrl, retCode);
        }
    }

    /**
     * Linear scan of the requests pending by user id, matching on sequence number. It returns the
     * first match, or null when none matches or nothing is pending.
     */
    private DownLoadUserIconRequest findRequestByResult(final DownLoadUserIconResult iconResult) {
        if (pendingRequestsByUaId == null || iconResult == null)
            return null;
        Set<Long> ids = pendingRequestsByUaId.keySet();
        if( ids == null || ids.size() < 1) return null;
        DownLoadUserIconRequest request = null;
        for (long uaId : ids) {
            request = pendingRequestsByUaId.get(uaId);
            if (request.getSeq().equals(iconResult.getSeq()))
                return request;
        }
        return null;
    }

    /**
     * Posts nothing when a request for the same user and icon id is already pending, while a
     * different icon id replaces the entry. The request is recorded only when the post returns 1,
     * so a failed post is sent again on the next call.
     */
    private void startIconDownload(DownLoadUserIconRequest request) {
        if (request != null) {
            final long uaId = request.getUAId();
            DownLoadUserIconRequest pendingRequest = pendingRequestsByUaId.get(uaId);
            if (pendingRequest == null || pendingRequest.getIconId() != request.getIconId()) {
                Logger.info("zhangsan", "WiContactsIconManager -- startIconDownload --  发起doThing下载请求 " + request.toString());
                int ret = MessageBus.getDefault().postMsgToControllerSendModel(request);
                if (1 == ret) {
                    pendingRequestsByUaId.put(uaId, request);
                }
            }
        }
    }

    /**
     * Only a success reply (ret "0") that matches a pending request goes on. The first icon entry
     * of type 1, 2 or 3, in list order, supplies the URL.
     */
    private void handleDownloadResult(WiMessage resp) {
        if (resp != null && "0".equals(resp.getRet())) {
            DownLoadUserIconResult result = (DownLoadUserIconResult) resp;
            if (result != null) {
                String iconurl = "";
                DownLoadUserIconRequest request = findRequestByResult(result);
                if (request != null) {
                    ArrayList<UploadUserIconRequest.IconListInfo> info = result.getIconList();
                    if( info == null || info.size() < 1) return;
                    for (UploadUserIconRequest.IconListInfo iconInfo : info) {
                        if (iconInfo.getIconType()== 3 ||iconInfo.getIconType()== 2  || iconInfo.getIconType() == 1) {
                            iconurl = iconInfo.getIconInfo().getUrl();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(iconurl)) {
                        // Removes the pending-by-user entry under the id that
                        // StringUtils.parseIdFromUrl extracts from the URL.
                        pendingRequestsByUaId.remove(Long.valueOf(StringUtils.parseIdFromUrl(iconurl)));
                        int ret = WiCacheManagement.getInstance().downloadIcon(request.getUAId(), iconurl,
                                CacheDirs.getIconFilePath(request), true, cacheCallback);
                        // Only a 0 return records the URL, so ContactIconCallback can map the file
                        // result back to this request.
                        if (ret == 0) {
                            pendingRequestsByUrl.put(iconurl, request);
                            return;
                        }
                    }
                }
            }
        }
    }


    public void removeListener(IconListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener))
                listeners.remove(listener);
        }
    }

    /**
     * Reports code 0 to every listener even when updateIconId rejects the id as older than the
     * cached one.
     */
    public void notifyIconDownloaded(DownLoadUserIconRequest request, String filePath) {
        updateIconId(request.getUAId(), request.getIconId());
        for (IconListener listener : listeners) {
            if (listener != null)
                listener.onIconFileLoaded(request, filePath, 0);
        }
    }

    /**
     * Returns defaultIconKey for ids at or below zero, the file path when the icon file exists, or
     * "" when a download is needed. As a side effect it raises the cached icon id.
     */
    private String resolveIconPath(DownLoadUserIconRequest request) {
        String iconPath = "";
        updateIconId(request.getUAId(), request.getIconId());
        if (isInvalidId(request.getIconId())) {
            return defaultIconKey;
        }
        iconPath = CacheDirs.getIconFilePath(request);
        File file = new File(iconPath);
        if (file.isFile() && file.exists()) {
            iconPath = file.getPath();
            return iconPath;
        }
        return "";
    }

    /**
     * 判断id是否有效(大于0的为有效)
     */
    public boolean isInvalidId(int id) {
        // Integer.valueOf on an int cannot throw, so this is true exactly when id <= 0: 0 and -3
        // are invalid, and 1 is valid.
        int tmpid = 0;
        try {
            tmpid = Integer.valueOf(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpid <= 0 ? true : false;
    }

    public String getIconPath(long uaId, int iconId) {
        return getIconPathOrDownload(new DownLoadUserIconRequest(uaId, iconId));
    }

    /**
     * A missing entry counts as 0, and both ids are floored at 0. For example, cached 5 and new 3
     * returns false with the cache unchanged, while cached -2 and new 0 returns true and stores 0.
     */
    final boolean updateIconId(long uaId, int newIconId) {
        int oldIconId;
        if (iconIdCache.get(uaId) == null) {
            oldIconId = 0;
        } else {
            oldIconId = iconIdCache.get(uaId).intValue();
        }
        if (oldIconId <= 0) oldIconId = 0;
        if (newIconId <= 0) newIconId = 0;
        boolean result = false;
        if (newIconId >= oldIconId) {
            result = true;
            try {
                iconIdCache.put(uaId, newIconId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * When the cached id is missing or at or below zero, this falls back to the contact row of the
     * logged-in user and caches the result. A user without a positive id therefore stores 0 and
     * queries the database again on the next call.
     */
    public int getIconId(long uaId) {
        if (this.iconIdCache == null) {
            return 0;
        }

        synchronized (iconIdCache) {
            int iconId;
            if (iconIdCache.get(uaId) == null) {
                iconId = 0;
            } else {
                iconId = iconIdCache.get(uaId).intValue();
            }
            if (iconId <= 0 || iconId == 0) {
                ContactBaseInfor contact = WiDbHelperMgr.getInstance().getContactDao().getContact(AppPreferences.getLoginResponse().getData().getUserId(), uaId);
                if (contact != null) {
                    iconId = contact.getIconId();
                    // 小于等于0时重置成0
                    if (iconId <= 0 || iconId == 0) {
                        iconId = 0;
                    }
                } else {
                    iconId = 0;
                }
                iconIdCache.put(uaId, iconId);
            }
            return iconId;
        }
    }

    /**
     * Reads the contact table on each call and returns "" when the user has no contact row.
     * headImgCache is not read here.
     */
    public String getHeadImg(long uaId) {
        String headImg = "";
        if (TextUtils.isEmpty(headImg)) {
            ContactBaseInfor contact = WiDbHelperMgr.getInstance().getContactDao().getContact(AppPreferences.getLoginResponse().getData().getUserId(), uaId);
            if (contact != null) {
                headImg = contact.getHeadimg();
            }
        }
        return headImg;
    }

    public void setHeadImg(Long uaId, String headImg) {
        headImgCache.put(uaId, headImg);
    }


    /**
     * 得到群内用户的头像字符串
     */
    public String getHeadImgForUser(int groupId, long uaId) {
        // Order of lookup: the database head image first, then headImgCache, then the group member
        // list for groupId. The last matching member's head image wins.
        String objHeadImg = getHeadImg(uaId);
        if (TextUtils.isEmpty(objHeadImg)) {
            objHeadImg = headImgCache.get(uaId);
            if (TextUtils.isEmpty(objHeadImg)) {
                ArrayList<QueryGroupResult.UserInfor> userInfors = WiDbHelperMgr.getInstance().getGroupDao().getGroupUsers(groupId);
                if (null != userInfors) {
                    for (int i = 0; i < userInfors.size(); ++i) {
                        if (userInfors.get(i).getUAId() == uaId)
                            objHeadImg = userInfors.get(i).getHeadImg();
                    }
                    // Returns here even when no member matched, giving back whatever headImgCache
                    // held for the user.
                    return objHeadImg;
                }
            }
        } else {
            // Only database hits are written to headImgCache. Values found in the group list are
            // not stored.
            headImgCache.put(uaId, objHeadImg);
        }
        return objHeadImg;
    }

    /**
     * 将头像ID放入内存缓存
     */
    public void putIconId(long uaId, int newIconId) {
        // Unlike updateIconId, this overwrites with any id, including a lower or non-positive one.
        if (iconIdCache != null) {
            iconIdCache.put(uaId, newIconId);
        }
    }

    /**
     * Caches 0 when no extension row exists, so later calls for that user skip the database.
     */
    public int getSex(long uaId) {
        int sex = 0;
        synchronized (sexCache) {
            if (sexCache.containsKey(uaId))
                sex = sexCache.get(uaId).intValue();
            else {
                ContactExtensionInfo extension = WiDbHelperMgr.getInstance().getContactDao().getContactExtension(UserManager.getInstance().getCurrentUserId(), uaId);
                if (extension != null)
                    sex = extension.getSex();
                sexCache.put(uaId, sex);
            }
        }
        return sex;
    }

    /**
     * Leaves headImgCache and both pending-request maps untouched.
     */
    public void clearCaches() {
        synchronized (sexCache) {
            sexCache.clear();
        }
        synchronized (iconIdCache) {
            iconIdCache.clear();
        }
    }

    /**
     * Maps the default-icon marker to "", so callers get either a real path or "". When the file
     * is missing, the path arrives later through IconListener.onIconFileLoaded.
     */
    public String getIconPathOrDownload(DownLoadUserIconRequest request) {
        String iconPath = resolveIconPath(request);
        if (TextUtils.isEmpty(iconPath)) {
            startIconDownload(request);
            return "";
        } else if (defaultIconKey.equals(iconPath)) {
            return "";
        }
        return iconPath;
    }

    private void registerMessageBus() {
        setModelType(20482);
        MessageBus.getDefault().register(this);
    }

    private static ContactIconManager instance;

    /**
     * After release sets instance to null, the next call builds and registers a new manager.
     */
    public static ContactIconManager getInstance() {
        if (instance == null) {
            instance = new ContactIconManager();
        }
        return instance;
    }

    /**
     * Unregisters from the MessageBus and the broadcast receiver before dropping the singleton, so
     * this object stops receiving download replies and add-user broadcasts.
     */
    public void release() {
        MessageBus.getDefault().unRegister(this);
        unregisterLocalReceiver();
        allContactsStarted = false;
        listeners.clear();
        iconIdCache.clear();
        headImgCache.clear();
        instance = null;
    }

    private void unregisterLocalReceiver() {
        if (addUserReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.getAppContext());
            localBroadcastManager.unregisterReceiver(addUserReceiver);
            addUserReceiver = null;
        }
    }

    public void startDownloadAllContacts() {
        if (!allContactsStarted) {
            pendingAllDownload = false;
            new IconDownloadTask().execute();
        } else {
            pendingAllDownload = true;
        }
    }

    /**
     * Runs on the AsyncTask worker thread. Each contact whose icon file is missing posts a request
     * through startIconDownload.
     */
    private synchronized void downloadAllContactIcons() {
        ArrayList<ContactBaseInfor> contacts = WiDbHelperMgr.getInstance().getContactDao().getContactList(UserManager.getInstance().getCurrentUserId());
        if(contacts == null || contacts.size() < 1) return;
        for (int i = 0; i < contacts.size(); i++) {
            ContactBaseInfor info = contacts.get(i);
            DownLoadUserIconRequest request = new DownLoadUserIconRequest(info.getUAId(), info.getIconId());
            getIconPathOrDownload(request);
        }
    }

    @Override
    public void setModelType(int modelType) {

    }

    @Override
    public int getModelType() {
        return 20482;
    }

    @Override
    public void handleMessage(WiMessage msg) {
        if (msg != null) {
            // Only the download reply, type 5378, is handled. Any other type is ignored.
            switch (msg.getType()) {
                case 5378:
                    handleDownloadResult(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /** The image key of a contact's avatar. */
    public String getContactIcon(long uaId) {
        return getHeadImg(uaId);
    }

    /** The image key of a group member's avatar. */
    public String getGroupMemberIcon(int groupId, long uaId) {
        return getHeadImgForUser(groupId, uaId);
    }

    public int getIconVersion(long uaId) {
        return getIconId(uaId);
    }

    /** Forgets a user's icon: the cached id and the icon file. */
    public void clearIcon(long uaId, int iconId) {
        synchronized (iconIdCache) {
            // Once the entry is removed, updateIconId accepts any id for this user, since a
            // missing entry counts as 0.
            iconIdCache.remove(uaId);
        }
        new java.io.File(CacheDirs.getIconPath(uaId, iconId)).delete();
    }

    public void requestIcon(long uaId, int iconId) {
        // Posts a request without checking for the file on disk, unlike getIconPath.
        startIconDownload(new DownLoadUserIconRequest(uaId, iconId));
    }
}
