/*
 * Resolves attachment URLs to local file paths for the current user and downloads files that have
 * no usable record; it also keeps plain in-memory string and string-array caches. Lookups consult
 * stored accessory records and delete any record whose file is missing. When no task is keyed by
 * the URL and a callback is given, they post a download request to the message bus and track it in
 * downloadTasks. handleMessage feeds progress and results back into those tasks and their
 * callbacks, and saves a record on successful downloads; the network observer empties
 * downloadTasks when connectivity drops.
 */
package com.melmetec.tchat.management.cache;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.melmetec.tchat.dao.AccessoryDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.Accessory;
import com.melmetec.tchat.message.bean.LocalFilePolicy;
import com.melmetec.tchat.message.file.FileDownloadRequest;
import com.melmetec.tchat.message.file.FileDownloadResult;
import com.melmetec.tchat.message.push.ReceiveDownloadProgress;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * <p>对外提供附件的下载接口</p>
 * <p>传入附件的原始URL，返回附件保存在本地的路径</p>
 *
 */
public class WiCacheManagement implements UIModelListener, Observer {
    /**
     * progress is a mutable field on each shared enum constant, so getDownloadStatus overwrites it
     * for every caller that holds the same constant.
     */
    public static enum DOWN_UP_STATUS {
        DU_UNLOAD, DU_LOADING, DU_FAILED, DU_SUCCESSED;

        public int progress = 0;
    }

    /**
     * onProgress receives the latest value from a progress message; onResult receives the bus
     * result code, where handleDownloadResult treats 0 as success.
     */
    public static interface LoadCallback {
        void onProgress(String url, int progress);

        void onResult(String url, String path, int result);
    }

    public static enum REQ_TYPE {
        CHATMSG_TYPE, APPLY_TYPE, VERSION_TYPE, HEADICON_TYPE, COLLECT_TYPE
    }

    /**
     * A tracked download, stored in downloadTasks under its url; path is the target file, and
     * getDownloadStatus may replace callback while the task runs.
     */
    private class DownloadTask {
        REQ_TYPE type;
        String path;
        String url;
        long uaid;
        boolean thumbnail;
        int progress;
        DOWN_UP_STATUS status;
        LoadCallback callback;
    }

    private static WiCacheManagement instance;
    private static String TAG = WiCacheManagement.class.getSimpleName();

    /**
     * Created lazily without synchronization; construction also fetches the accessory DAO and
     * registers the instance on the message bus.
     */
    public static WiCacheManagement getInstance() {
        if (instance == null) {
            instance = new WiCacheManagement();
        }
        return instance;
    }

    private int modelType;
    private String tableName;

    /**
     * Plain string caches that are separate from downloads, except that getChatFilePath skips a
     * download when valueCache holds a non-empty value for the URL.
     */
    private HashMap<String, String> valueCache = new HashMap<String, String>();
    private HashMap<String, String[]> arrayCache = new HashMap<String, String[]>();

    private AccessoryDao accessoryStore;

    // 所有下载的附件信息，key为附件的URL
    private Map<String, DownloadTask> downloadTasks = new HashMap<String, DownloadTask>();

    private WiCacheManagement() {
        init(App.getAppContext());
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * 获取缓存的Array
     *
     * @param key
     * @return
     */
    public String[] getCachedArray(String key) {
        return arrayCache != null ? arrayCache.get(key) : null;
    }

    /**
     * 缓存数组值
     *
     * @param key
     * @param valueArray
     */
    public void putCachedArray(String key, String[] valueArray) {
        if (arrayCache != null) {
            arrayCache.put(key, valueArray);
        }
    }

    /**
     * 移除缓存的key
     *
     * @param key
     */
    public void removeValue(String key) {
        if (!TextUtils.isEmpty(key) && valueCache != null) {
            valueCache.remove(key);
        }
    }

    /**
     * 获取key对应的缓存值
     *
     * @param key
     * @return
     */
    public String getValue(String key) {
        // Returns null for an unknown key; the empty-string branch is taken only if the map
        // reference is null.
        return valueCache != null ? valueCache.get(key) : "";
    }

    /**
     * 缓存value
     *
     * @param key
     * @param value
     */
    public void putValue(String key, String value) {
        if (valueCache != null) {
            valueCache.put(key, value);
        }
    }

    public void clearValues() {
        if (valueCache != null) {
            valueCache.clear();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A Bundle without the network flag counts as connected. On disconnect every tracked task
        // is forgotten without calling its callback, so later results for those URLs find no task.
        if (data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            boolean isNetworkAvailable = bundle.getBoolean(
                    "observable.network.status", true);
            // 网络断掉，处理相关的下载任务
            if (!isNetworkAvailable) {
                if (downloadTasks != null) {
                    downloadTasks.clear();
                }
            }
        }
    }

    private static void logDebug(String content) {
        Logger.debug("jdoe", content);
    }

    private static void logInfo(String content) {
        Logger.info(TAG, content);
    }

    private static void logTagged(String content) {
        Logger.debug(TAG, content);
    }

    /**
     * 处理下载结果请求
     *
     * @param fileResult
     */
    private void handleDownloadResult(FileDownloadResult fileResult) {
        if (fileResult != null) {
            // 下载结果
            String fileKey = fileResult.getMsgID();
            HttpManagerConstants.testDown("[wiCacheManager]附件结束下载时间 :");
            // task is null when the URL is not tracked, for example after a network drop cleared
            // the map; the callback step then does nothing, but the removal below still runs.
            DownloadTask task = downloadTasks.get(fileKey);
            int result = fileResult.getDownloadResult();

            logDebug("WiCacheManagement -- handleMessage download RESULT" + " key : " + fileKey + ", result : " + result);

            // The callback runs before the record is saved, so a callback that queries accessory
            // records for this URL will not see it yet.
            notifyLoadResult(task, result);

            // 保存附件下载成功记录
            if (task != null) {
                // Result 0 is success; version and head-icon downloads are never recorded, so
                // later path lookups for them find no record.
                if (result == 0) {
                    if (task.type != REQ_TYPE.VERSION_TYPE
                            && task.type != REQ_TYPE.HEADICON_TYPE) {
                        // The record keys on URL, thumbnail flag and target path under the user
                        // who is current when the result arrives, not when the download began.
                        Accessory accessory = new Accessory();
                        accessory.setAccessoryUrl(fileKey);
                        accessory.setIsThumbnail(task.thumbnail ? 1 : 0);
                        accessory.setAccessoryPath(task.path);
                        int userId3 = UserManager.getInstance().getCurrentUserId();
                        accessoryStore.saveAccessory(userId3, accessory);
                    }
                }
                if (result == 0) {
                    task.status = DOWN_UP_STATUS.DU_SUCCESSED;
                } else {
                    task.status = DOWN_UP_STATUS.DU_FAILED;
                }
            }
            // Removing the key lets the next lookup for this URL start a new download if the file
            // is still missing.
            downloadTasks.remove(fileKey);
        }
    }

    /**
     * 执行回调处理
     *
     * @param task
     */
    private void notifyLoadProgress(DownloadTask task) {
        if (task != null) {
            if (task.callback != null) {
                task.callback.onProgress(task.url, task.progress);
            }
        }
    }

    /**
     * 执行回调处理
     *
     * @param task
     * @param result
     */
    private void notifyLoadResult(DownloadTask task, int result) {
        // Exceptions from the callback are logged and swallowed, so record saving and task removal
        // still go ahead.
        try {
            if (task != null) {
                if (task.callback != null) {
                    task.callback.onResult(task.url, task.path, result);
                }
            }
        } catch (Exception e) {
            Logger.error("notifyLoadResult-->exception...");
        }
    }

    private void init(Context appContext) {
        this.accessoryStore = WiDbHelperMgr.getInstance().getAccessoryDao();
        registerForMessages();
    }

    private void registerForMessages() {
        this.setModelType(20483);
        MessageBus.getDefault().register(this);
    }

    /**
     * 打开用户缓存
     *
     * @param userCode
     */
    public void initUserCache(String userCode) {
        logDebug("WiCacheManagement -- initUserCache -- *** user " + userCode);
        // Fetches the accessory DAO from the helper again, replacing the one taken at
        // construction, before the user's cache folders are created.
        this.accessoryStore = WiDbHelperMgr.getInstance().getAccessoryDao();
        // 打开用户专有缓存文件夹
        CacheDirs.createUserDirs(userCode);
    }

    /**
     * 释放变量
     */
    public void release() {
        logDebug("WiCacheManagement -- release -- *** ");
        // Forgets tracked tasks without notifying their callbacks; results and progress that
        // arrive later find no task and call nothing.
        downloadTasks.clear();
    }

    /**
     * 清理附件缓存
     * @param cleanLocal
     */
    public void cleanCache(boolean cleanLocal) {
        logDebug("WiCacheManagement -- cleanCache -- cleanLocal = " + cleanLocal);
        // With false nothing is removed. With true, every recorded file of the current user is
        // deleted from disk before all of that user's records are dropped; downloads in flight are
        // left alone.
        if (cleanLocal) {
            int userId = UserManager.getInstance().getCurrentUserId();
            // 删除本地附件文件及数据库中的附件记录
            List<Accessory> allAccessory = this.accessoryStore.getAccessories(userId);
            for (Accessory accessory : allAccessory) {
                String accessoryPath = accessory.getAccessoryPath();
                File orlFile = new File(accessoryPath);
                if (orlFile.exists()) {
                    orlFile.delete();
                }
            }

            this.accessoryStore.deleteAccessory(userId);
        }
    }

    /**
     * Returns DU_UNLOAD for untracked keys. For a tracked task, a non-null callback replaces the
     * current one, so only the latest caller gets later progress and result calls; the returned
     * constant carries the task's progress in its shared field.
     */
    public DOWN_UP_STATUS getDownloadStatus(String key, LoadCallback callback) {
        if (downloadTasks.containsKey(key)) {
            DownloadTask task = downloadTasks.get(key);
            if (callback != null) {
                if (task != null) {
                    task.callback = callback;
                }
            }
            if (task != null) {
                task.status.progress = task.progress;
                return task.status;
            }
        }
        return DOWN_UP_STATUS.DU_UNLOAD;
    }

    /**
     * Announces progress on the UI side of the bus; startDownload uses it to send 0 for a new
     * task.
     */
    private void postDownloadProgress(String key, int progess) {
        ReceiveDownloadProgress downloadProgress = new ReceiveDownloadProgress();
        downloadProgress.setMsgID(key);
        downloadProgress.setProgress(progess);
        MessageBus.getDefault().postMsgToUIModel(downloadProgress);
    }

    /**
     * 获取收藏路径
     *
     * @param key      下载URL
     * @param fileName
     * @param callback
     * @return
     */
    public String getCollectFilePath(String key, String fileName, LoadCallback callback) {
        // Returns null for an empty key and the existing path when the recorded file is present.
        // Otherwise it returns an empty string, whether a download is already running, has just
        // started or was skipped because no callback was given.
        String filePath = null;
        if (TextUtils.isEmpty(key)) {
            logTagged("getCollectFilePathByKey key is null");
        } else {
            filePath = "";
            int uid3 = UserManager.getInstance().getCurrentUserId();
            Accessory accessory = accessoryStore.getAccessory(uid3, key, false);
            if (accessory != null) {
                filePath = accessory.getAccessoryPath();
                // A record whose file has been deleted is purged so the download below can replace
                // it.
                File file = new File(filePath);
                if (file.exists()) {
                    logTagged("getCollectFilePathByKey file is exist path = " + filePath);
                    return filePath;
                } else {
                    accessoryStore.deleteAccessoryFile(uid3, key, false);
                    filePath = "";
                }
            }
            // Only one task per URL: a repeat lookup during a download neither restarts it nor
            // swaps in the new callback.
            if (downloadTasks.containsKey(key)) {
                logInfo("the file key already downloading ... key = " + key);
                filePath = "";
            } else {
                if (callback != null) {
                    DownloadTask task = new DownloadTask();
                    task.type = REQ_TYPE.COLLECT_TYPE;
                    task.thumbnail = false;
                    task.url = key;
                    task.callback = callback;
                    // Collect files are saved under their own name in a folder chosen from
                    // fileName.
                    task.path = CacheDirs.joinPath(CacheDirs.getCollectDir(fileName), fileName);
                    logInfo("getCollectFilePathByKey request " + task);
                    startDownload(task);
                }
            }
        }
        return filePath;
    }

    /**
     * 获取聊天附件路径
     *
     * @param key      下载URL
     * @param groupId
     * @param thumbnail
     * @param callback
     * @return
     */
    public String getChatFilePath(String key, long groupId, String fileName, boolean thumbnail, LoadCallback callback) {
        // Works like getCollectFilePath, but records are also matched on the thumbnail flag, and
        // the target folder is the group's thumbnail folder or its chat folder.
        String filePath = null;
        if (TextUtils.isEmpty(key)) {
        } else {
            filePath = "";
            int uid3 = UserManager.getInstance().getCurrentUserId();
            // Records are looked up by user, URL and thumbnail flag, so the full copy and the
            // thumbnail of one URL are separate records, while downloadTasks is keyed by URL
            // alone.
            Accessory Accessory = accessoryStore.getAccessory(uid3, key, thumbnail);
            if (Accessory != null) {
                filePath = Accessory.getAccessoryPath();
                File file = new File(filePath);
                if (file.exists()) {
                    return filePath;
                } else {
                    accessoryStore.deleteAccessoryFile(uid3, key, thumbnail);
                    filePath = "";
                }
            }
            if (downloadTasks.containsKey(key)) {
                logDebug("the file key already downloading ... key = " + key);
                filePath = "";
            } else {
                if (callback != null) {
                    DownloadTask task = new DownloadTask();
                    task.type = REQ_TYPE.CHATMSG_TYPE;
                    task.thumbnail = thumbnail;
                    task.url = key;
                    task.callback = callback;
                    task.path = CacheDirs.joinPath(thumbnail ? CacheDirs.getChatImgThumbDir(groupId) : CacheDirs.getChatDir(groupId), fileName);
                    // A non-empty valueCache entry for the URL blocks the download, and the method
                    // still returns an empty string.
                    if (TextUtils.isEmpty(getValue(key))) {
                        Logger.debug("rroe", "download....");
                        startDownload(task);
                    }else {
                        Logger.debug("rroe", "file down load failure can not download....");
                    }

                }
            }
        }
        return filePath;
    }

    /**
     * 获取申请图片路径
     *
     * @param key      下载URL
     * @param apply
     * @param callback
     * @return
     */
    public String getApplyFilePath(String key, String apply, String fileName, LoadCallback callback) {
        // An empty key is not rejected here. The method returns null while a task for the key
        // runs, "-1" when offline with a callback given, and otherwise the found path or an empty
        // string.
        String filePath = "";
        int uid3 = UserManager.getInstance().getCurrentUserId();
        Accessory accessory = accessoryStore.getAccessory(uid3, key, false);
        if (accessory != null) {
            filePath = accessory.getAccessoryPath();
            File file = new File(filePath);
            if (file.exists()) {
                return filePath;
            } else {
                accessoryStore.deleteAccessoryFile(uid3, key, false);
                filePath = "";
            }
        }
        if (downloadTasks.containsKey(key)) {
            logDebug("the file key already downloading ... key = " + key);
            filePath = null;
        } else {

            if (callback != null) {
                DownloadTask task = new DownloadTask();
                task.type = REQ_TYPE.APPLY_TYPE;
                task.thumbnail = false;
                task.url = key;
                task.callback = callback;
                task.path = CacheDirs.joinPath(CacheDirs.getApplyDir(apply), fileName);
                // When offline, no request is posted and the task is dropped, so a later call
                // tries again.
                if (!NetworkUtils.isConnected(App.appContext)) {
                    filePath = "-1";
                } else {
                    startDownload(task);
                }
            }
        }
        return filePath;
    }

    /**
     * Only chat, collect and apply types build a request: thumbnails use the chat-thumbnail policy
     * and all others the source-file policy. The method is synchronized on this instance, but the
     * lookups and message handlers that read downloadTasks are not.
     */
    private synchronized void startDownload(DownloadTask task) {
        HttpManagerConstants.testDown("[wiCacheManager]附件开始下载时间 :");
        // 将下载任务通知给HTTP模块
        FileDownloadRequest request = null;
        if (task.type == REQ_TYPE.CHATMSG_TYPE ||
                task.type == REQ_TYPE.COLLECT_TYPE ||
                task.type == REQ_TYPE.APPLY_TYPE) {
            request = new FileDownloadRequest();
            if (task.thumbnail) {
                request.setFilePolicy(LocalFilePolicy
                        .getDefaultChatImgThumbFilePolicy());
            } else {
                request.setFilePolicy(LocalFilePolicy
                        .getDefaultSrcFilePolicy());
            }
            request.setFileUrl(task.url);
            request.setFilePath(task.path);
        }

        // The task is marked loading with progress 0 before posting, so a status query right after
        // a successful post sees DU_LOADING.
        task.status = DOWN_UP_STATUS.DU_LOADING;
        task.progress = 0;

        // The task is recorded only when the bus accepts the request with a return of 1, but
        // progress 0 is still posted either way. Requests other than chat, collect and apply types
        // reach the bus as null.
        if (MessageBus.getDefault().postMsgToControllerSendModel(request) == 1) {
            downloadTasks.put(task.url, task);
        }

        postDownloadProgress(task.url, task.progress);
    }


    /**
     * 下载图片头像方法
     *
     * @param uid
     * @param url
     * @param savePath
     * @param isThumbnail
     * @param callback
     * @return
     */
    public int downloadIcon(long uid, String url, String savePath, boolean isThumbnail, LoadCallback callback) {
        // Returns -1 for an empty url or path, 1 when a task is keyed by the uid text, and
        // otherwise 0 after posting, whether or not the bus accepted the request.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            return -1;
        }
        Logger.debug("jdoe", "WiCacheManagement -- fileLoaded : downloadIcon start download -- " + "url : " + url + ", path = " + savePath);
        // 该task不处于处理队列
        if (this.downloadTasks.containsKey(uid + "")) {
            logDebug("the icon uaid already downloading ... uaid = " + uid);
            return 1;
        } else {
            DownloadTask task = new DownloadTask();
            task.thumbnail = isThumbnail;
            task.type = REQ_TYPE.HEADICON_TYPE;
            task.path = savePath;
            task.url = url;
            task.uaid = uid;
            task.callback = callback;
            // 启动下载
            logDebug("WiCacheManagement -- downloadVersionFile -- "
                    + "download version file : " + task.toString());
            FileDownloadRequest request = new FileDownloadRequest();
            // Thumbnails use the head-image policy; full icons are posted with no policy.
            if (isThumbnail) {
                request.setFilePolicy(LocalFilePolicy
                        .getDefaultHeadImgFilePolicy());
            } else {
                request.setFilePolicy(null);
            }
            request.setFileUrl(url);
            request.setFilePath(task.path);

            // Accepted requests are tracked by url so that later result and progress messages
            // reach the callback.
            if (MessageBus.getDefault().postMsgToControllerSendModel(request) == 1) {
                this.downloadTasks.put(task.url, task);
            }
            return 0;
        }
    }

    @Override
    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    /**
     * 处理下载进度请求
     *
     * @param message
     */
    private void handleProgressMessage(WiMessage message) {
        if (message != null) {
            // Progress for untracked URLs is logged and then dropped.
            ReceiveDownloadProgress progress = (ReceiveDownloadProgress) message;
            if (progress != null) {
                String fileKey = progress.getMsgID();
                int progress2 = progress.getProgress();
                // 获取对应的任务记录
                DownloadTask task = downloadTasks.get(fileKey);

                logDebug("WiCacheManagement -- download progress" + " key = " + fileKey + ", progess : " + progress2);

                // 更新进度值
                if (task != null) {
                    // The value is stored before the callback, so getDownloadStatus reports the
                    // same number the callback has just received.
                    task.progress = progress2;
                    notifyLoadProgress(task);
                }
            }
        }
    }

    /**
     * 处理下载结果
     *
     * @param message
     */
    private void handleResultMessage(WiMessage message) {
        if (message != null) {
            FileDownloadResult fileDownResult = (FileDownloadResult) message;
            handleDownloadResult(fileDownResult);
        }
    }

    @Override
    public void handleMessage(WiMessage msg) {
        if (msg != null) {
            int messageType = msg.getType();
            // Type 4228 is handled as a FileDownloadResult and 8322 as a ReceiveDownloadProgress,
            // as the casts in the handlers require; other types are ignored.
            switch (messageType) {
                case 4228: {
                    handleResultMessage(msg);
                    break;
                }
                case 8322: {
                    handleProgressMessage(msg);
                    break;
                }
            }
        }
    }
}
