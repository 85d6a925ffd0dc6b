/*
 * Wraps one user's connection to the messaging service. getInstance caches one MstpClient per
 * mstpId, and each operation forwards to the static MstpBase layer through the handle stored in
 * _ptr. initSdk does the process-wide setup: context, log and database paths, then MstpBase. login
 * creates the handle, pushes the host and port saved by setConfig, and registers a receiver that
 * reports connectivity changes. Before login sets _ptr, and after logout resets it to -1, sending,
 * read receipts, revokes and file transfers return null or ERR_NOT_LOGIN. The private callback
 * methods turn connection, message, file and call events into listener calls, skipping any
 * listener that is null.
 */
package com.melmetec.mstplib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.melmetec.mstplib.group.GroupMember;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.MessageBody;
import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.mstplib.message.MessageType;
import com.melmetec.mstplib.rtc.CallType;
import com.melmetec.mstplib.rtc.MediaType;
import com.melmetec.mstplib.rtc.RtcListener;
import com.melmetec.mstplib.util.JniLog;
import com.melmetec.mstplib.util.NetworkUtil;
import com.melmetec.mstplib.util.SDKContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台SDK的客户端对象。
 * 一个客户端对象，代表一个用户的服务端连接，您可通过该对象实现登录、注销、发送消息等操作。
 */
public class MstpClient {

    /**
     * JSON field names used in the request and response bodies of queryIdByAccount and
     * queryAccountById.
     */
    private static final String ATTR_MSTPID_LIST="mstpIdList";
    private static final String ATTR_APP_ACCOUNT_LIST="appAccountList";
    private static final String ATTR_APP_ACCOUNT="appAccount";
    private static final String ATTR_MSTPID="mstpId";
    private static final String ATTR_SUCCESS_LIST="successList";
    private static final String ATTR_FAILED_LIST="failedList";

    /**
     * Top-level response fields: returnCode must be 0 before the data field is read.
     */
    private static final String ATTR_RETURN_CODE="returnCode";
    private static final String ATTR_DATA="data";

    /**
     * Request kinds passed as the type argument of doSyncHttpRequest; a negative type is refused
     * there before reaching MstpBase.
     */
    private static final int HTTP_TYPE_SERVER_ADDRESS_QUERY=0;
    private static final int HTTP_TYPE_USER_APP_ACCOUNT_QUERY=1;
    private static final int HTTP_TYPE_USER_MSTPID_QUERY =2;
    private static final int HTTP_TYPE_FILE_UPLOAD=3;
    private static final int HTTP_TYPE_FILE_DETECT=4;
    private static final int HTTP_TYPE_FILE_DOWNLOAD=5;

    private static final String TAG = MstpClient.class.getSimpleName();
    /**
     * One client per mstpId for the whole process. Entries are added by getInstance and are not
     * removed anywhere in this class.
     */
    private static final Map<String, MstpClient> clients = new ConcurrentHashMap<>();

    /**
     * Keys of the options JSON that uploadFile and downloadFile pass to MstpBase.
     */
    private static final String IMAGE_POLICY = "imagePolicy";
    private static final String ENCRYPT = "encrypt";

    static{
        // Runs once, when the class is first initialised, so the library is loaded before any
        // MstpBase call made by this class.
        MstpBase.loadLibrary("mstpbase");
    }

    /**
     * Guarded by the synchronized static initSdk and destroySdk, so the SDK is set up at most once
     * until it is destroyed.
     */
    private static boolean initialized = false;

    private ConnectionListener connectionListener;
    private MessageSendCallback messageSendCallback;
    private MessageListener messageListener;
    private FileCallback fileCallback;
    private RtcManager rtcManager;
    private GroupManager groupManager;
    private BroadcastReceiver receiver;

    /**
     * Holds host and port values, keyed by ConfigEnum integers, until login pushes them to
     * MstpBase. ConcurrentHashMap rejects null values, so setConfig with a null value throws.
     */
    private final Map<Integer,String> configs = new ConcurrentHashMap<>();

    /**
     * Handle returned by MstpBase.init. -1 means no session: login sets it and logout resets it,
     * and most public methods test it before calling MstpBase.
     */
    private long _ptr = -1;

    private UserInfo userInfo;
    protected LoginInfo loginInfo;
    protected Context context;
    /**
     * True only while receiver is registered with context; undoMonitorSystemEvent and
     * callbackDisconnected test it so the receiver is not unregistered twice.
     */
    private boolean registerBoolean;
    private boolean logined;


    /**
     * Private so that instances are created only through getInstance. The group and RTC managers
     * are built here and keep a reference back to this client.
     */
    private MstpClient(Context context, UserInfo userInfo){
        this.context = context;
        this.userInfo = userInfo;
        groupManager = new GroupManager(this);

        this.rtcManager = new AgoraRtcManager(this);
    }

    /**
     * 获取平台SDK的版本号
     * @return 平台SDK的版本号
     */
    public static String getVersion(){
        return Version.getVersion();
    }

    private static int nativeInitSdk() { return MstpBase.initSdk(); }
    private static void nativeDestroySdk() { MstpBase.destroySdk(); }

    /**
     * 初始化平台SDK。
     * @param workPath  日志的存放路径。
     * @return 成功返回0，失败返回错误码。
     */
    public synchronized static int initSdk(Context context,String workPath){
        // Stays 0 when the SDK is already initialised, so a repeat call succeeds without doing any
        // work.
        int ret = 0;
        if(!initialized){
            Log.i(TAG,"workPath=" + workPath);
            SDKContext.setContext(context);

            // The log and database paths are set before MstpBase.initSdk runs.
            JniLog.setLogPath(workPath);
            JniLog.setLogLevel(6);

            // getDatabasePath("mstp_db") points at a file inside the app's database directory;
            // taking its parent gives that directory, and its absolute path becomes the database
            // path.
            String dbPath = context.getApplicationContext().getDatabasePath("mstp_db").getParentFile().getAbsolutePath();
            JniLog.setDbPath(dbPath);

            ret = nativeInitSdk();
            JniLog.info("[%s][initSdk]ret=%d", TAG, ret);
            // initialized is set only on success, so a failed call can be retried and returns the
            // error code from MstpBase.
            if(ret == 0){
                initialized = true;
                JniLog.info("[%s][initSdk]success", TAG);
                JniLog.info("[%s][initSdk]version=%s", TAG,Version.getVersion());
                JniLog.info("[%s][initSdk]logPath=%s", TAG,JniLog.getLogPath());
                JniLog.info("[%s][initSdk]dbPath=%s", TAG,JniLog.getDbPath());
            }
        }
        return ret;
    }

    /**
     * 销毁平台SDK所占用的资源。
     */
    public synchronized static void destroySdk(){
        // Does nothing unless initSdk succeeded; after this a later initSdk call initialises
        // again.
        if(initialized){
            nativeDestroySdk();
            JniLog.debug("[%s][destroySdk]success",TAG);
            initialized = false;
        }
    }

    /**
     * 获取MstpClient的实例，同一mstpId返回同一实例；参数无效时返回null。
     */
    public static MstpClient getInstance(Context context,UserInfo userInfo){
        MstpClient ret = null;
        JniLog.debug("[%s][getInstance]%s",TAG,userInfo);
        // Any missing context, user info, appId or mstpId leaves ret null, and nothing is cached.
        if(context == null || userInfo == null || TextUtils.isEmpty(userInfo.getAppId()) ||
                TextUtils.isEmpty(userInfo.getMstpId()))
        {
        }
        else{
            String mstpId = userInfo.getMstpId();
            // The map is keyed by mstpId alone. A second call with the same mstpId returns the
            // first instance, which keeps its original context and UserInfo; the arguments passed
            // this time are ignored.
            if(clients.containsKey(mstpId)){
                ret = clients.get(mstpId);
            }
            else{
                ret = new MstpClient(context,userInfo);
                JniLog.debug("[%s][getInstance]%s",TAG,ret);
                clients.put(mstpId, ret);
            }
        }

        return ret;
    }

    public Context getContext(){
        return context;
    }

    public UserInfo getUserInfo(){
        JniLog.debug("[MstpClient]getUserInfo, mstpClient's hashCode=%d",
                hashCode());
        return userInfo;
    }

    public LoginInfo getLoginInfo(){
        return loginInfo;
    }

    public String getAppId(){
        // Both accessors return null when userInfo is null, although getInstance never creates a
        // client without one.
        return userInfo == null ? null : userInfo.getAppId();
    }
    public String getMstpId(){
        return userInfo == null ? null : userInfo.getMstpId();
    }

    /**
     * 设置配置项。
     * @param key   配置项的键。
     * @param value 配置项的值。
     * @return 成功返回0，失败返回错误码。
     */
    public int setConfig(String key,String value){
        // Only "mstp_host" and "mstp_port" are stored. Any other key is logged and dropped, and
        // the method still returns 0. Values reach MstpBase only at the next login, so a change
        // made after login has no effect until the client logs in again.
        if("mstp_host".equals(key)){
            configs.put(ConfigEnum.MSTP_HOST.getValue(),value);
        }
        else if("mstp_port".equals(key)){
            configs.put(ConfigEnum.MSTP_PORT.getValue(),value);
        }
        else{
            JniLog.info("setConfig unknown key " + key);
        }

        return 0;
    }

    /**
     * 获取配置项。
     * @param key 配置项的键。
     * @return 配置项的值
     */
    public String getConfig(String key){
        // Reads the locally stored value, not MstpBase's copy, so it returns null for unknown keys
        // or keys never set.
        String ret = null;
        if("mstp_host".equals(key)){
            ret = configs.get(ConfigEnum.MSTP_HOST.getValue());
        }
        else if("mstp_port".equals(key)){
            ret = configs.get(ConfigEnum.MSTP_PORT.getValue());
        }
        else{
            JniLog.info("getConfig unknown key " + key);
        }

        return ret;
    }

    public ConnectionListener getConnectionListener(){
        return connectionListener;
    }
    /**
     * 设置用户连接状态下的监听器。
     */
    public void setConnectionListener(ConnectionListener connectionListener){
        JniLog.info("[%s][%s]setConnectionListener %s", TAG,getMstpId(),connectionListener);
        this.connectionListener = connectionListener;
    }

    public MessageSendCallback getMessageCallback(){
        return messageSendCallback;
    }
    /**
     * 设置消息发送监听器。
     * @param messageSendCallback
     *         消息发送监听器。
     */
    public void setMessageCallback(MessageSendCallback messageSendCallback){
        JniLog.info("[%s][%s][hashCode: %d]setMessageCallback %s", TAG, getMstpId(),hashCode(),messageSendCallback);
        this.messageSendCallback = messageSendCallback;
    }

    public MessageListener getMessageListener(){
        return messageListener;
    }
    /**
     * 设置消息接收监听器。
     * @param messageListener
     *         消息接收监听器。
     **/
    public void setMessageListener(MessageListener messageListener){
        JniLog.info("[%s][%s][hashCode: %d]setMessageListener %s", TAG,getMstpId(),hashCode(),messageListener);
        this.messageListener = messageListener;
    }

    public FileCallback getFileCallback(){
        return fileCallback;
    }
    /**
     * 设置文件传输回调。
     * @param fileCallback
     *         文件传输回调对象。
     */
    public void setFileCallback(FileCallback fileCallback){
        JniLog.info("[%s][%s]setFileCallback %s", TAG, getMstpId(),fileCallback);
        this.fileCallback = fileCallback;
    }

    /**
     * 获取群管理对象。
     */
    public GroupManager getGroupManager(){
        return groupManager;
    }

    /**
     * 获取实时通信管理器对象。
     */
    public RtcManager getRtcManager() {
        return rtcManager;
    }

    /**
     * 以APP自有用户账号查询用户ID信息
     *
     * @param accountList  用户账号列表
     * @return appAccount: mstpId
     * */
    public Map<String,String> queryIdByAccount(List<String> accountList){
        // Returns a map from appAccount to mstpId. It is null when the list is null or empty, the
        // HTTP response is empty, returnCode is not 0, data or successList is missing, or nothing
        // was matched.
        Map<String,String> ret = null;
        if(accountList == null || accountList.isEmpty()){

        }
        else{
            ret = new HashMap<>();
            try {
                JSONObject obj = new JSONObject();
                JSONArray accoutArray = new JSONArray();
                for(String account:accountList){
                    accoutArray.put(account);
                }
                obj.put(ATTR_APP_ACCOUNT_LIST,accoutArray);
                // Blocks until MstpBase returns; doSyncHttpRequest yields null when the client is
                // not logged in.
                String retString = doSyncHttpRequest(HTTP_TYPE_USER_MSTPID_QUERY, obj.toString());

                if(TextUtils.isEmpty(retString)){

                }
                else{
                    // Example: input ["a","b"] sends {"appAccountList":["a","b"]}. A response of
                    // {"returnCode":0,"data":"{\"successList\":[{\"appAccount\":\"a\",\"mstpId\":\"m1\"}]}"}
                    // yields {a=m1}, and account "b" is simply absent.
                    final JSONObject resultObj = new JSONObject(retString);
                    int rc = resultObj.getInt(ATTR_RETURN_CODE);
                    if(rc ==0){
                        // data is read as a string and parsed as JSON a second time.
                        final String data = resultObj.has(ATTR_DATA)
                                ? resultObj.getString(ATTR_DATA) : null;
                        if(TextUtils.isEmpty(data)){

                        }
                        else{
                            JSONObject finalObj = new JSONObject(data);
                            if(!finalObj.has(ATTR_SUCCESS_LIST)){

                            }
                            else{
                                JSONArray successArray = finalObj.getJSONArray(ATTR_SUCCESS_LIST);
                                for(int i=0;i<successArray.length();i++){
                                    JSONObject item = successArray.getJSONObject(i);
                                    // Keys are accounts, so a duplicate account in the reply
                                    // overwrites the earlier entry.
                                    ret.put(item.getString(ATTR_APP_ACCOUNT), item.getString(ATTR_MSTPID));
                                }
                            }
                        }
                    }
                    else{

                    }
                }
            }
            catch (JSONException e){
                // Entries added before the parse error are kept; the empty check below decides
                // between that partial map and null.
                JniLog.error("queryIdByAccount: " + e.toString());
            }


            // An empty result is reported as null, so callers test only for null.
            if(ret.isEmpty()){
                ret = null;
            }

        }

        return ret;
    }

    /**
     * 以MSTP的用户ID查询用户账号信息
     *
     * @return mstpId: appAccount
     * */
    public Map<String,String> queryAccountById(List<String> mstpIdList){
        // Mirror of queryIdByAccount with keys and values swapped. It sends mstpIdList, returns
        // mstpId to appAccount, and gives null on the same failure and empty cases.
        Map<String,String> ret = null;
        if(mstpIdList == null || mstpIdList.isEmpty()){

        }
        else{
            ret = new HashMap<>();
            try {
                JSONObject obj = new JSONObject();
                JSONArray mstpIdArray = new JSONArray();
                for(String mstpId:mstpIdList){
                    mstpIdArray.put(mstpId);
                }
                obj.put(ATTR_MSTPID_LIST,mstpIdArray);
                // Uses request type HTTP_TYPE_USER_APP_ACCOUNT_QUERY, where queryIdByAccount uses
                // HTTP_TYPE_USER_MSTPID_QUERY.
                String retString = doSyncHttpRequest(HTTP_TYPE_USER_APP_ACCOUNT_QUERY, obj.toString());

                if(TextUtils.isEmpty(retString)){

                }
                else{
                    final JSONObject resultObj = new JSONObject(retString);
                    int rc = resultObj.getInt(ATTR_RETURN_CODE);
                    if(rc ==0){
                        final String data = resultObj.has(ATTR_DATA)
                                ? resultObj.getString(ATTR_DATA) : null;
                        if(TextUtils.isEmpty(data)){

                        }
                        else{
                            JSONObject finalObj = new JSONObject(data);
                            if(!finalObj.has(ATTR_SUCCESS_LIST)){

                            }
                            else{
                                JSONArray successArray = finalObj.getJSONArray(ATTR_SUCCESS_LIST);
                                for(int i=0;i<successArray.length();i++){
                                    JSONObject item = successArray.getJSONObject(i);
                                    // Keyed by mstpId; a repeated mstpId overwrites the earlier
                                    // entry.
                                    ret.put(item.getString(ATTR_MSTPID), item.getString(ATTR_APP_ACCOUNT));
                                }
                            }
                        }
                    }
                    else{

                    }
                }

            }
            catch (JSONException e){
                JniLog.error("queryAccountById: " + e.toString());
            }


            // As in queryIdByAccount, a partial map survives a JSON error, and an empty one
            // becomes null.
            if(ret.isEmpty()){
                ret = null;
            }

        }


        return ret;
    }

    /**
     * 获取指定群成员信息
     *
     * @param groupId
     * @param version
     * @throws MstpException
     *         查询群成员列表失败，将抛出MstpException
     * @return 群成员列表
     *
     * @deprecated
     */
    @Deprecated
    public List<GroupMember> queryGroupMember(String groupId,String version) throws MstpException{
        // Delegates to the GroupManager created in the constructor; any MstpException comes from
        // there.
        return groupManager.queryGroupMember(groupId, version);
    }

    /**
     * Package-private so that helpers elsewhere in the package can issue requests through this
     * client's handle. It returns null, without calling MstpBase, when not logged in, when type is
     * negative, or when data is empty.
     */
    String doSyncHttpRequest(int type, String data) {

        String ret = null;
        if(_ptr == -1 || type < 0 || TextUtils.isEmpty(data)){

        }
        else{
            ret = nativeDoSyncHttpRequest(_ptr, type, data);
            Log.d(TAG, "doSyncHttpRequest: " + ret);
        }

        return ret;
    }

    private long init(UserInfo userInfo) { return MstpBase.init(this, userInfo); }
    private int nativeLogin(long ptr,LoginInfo loginInfo) { return MstpBase.login(ptr, loginInfo); }
    private void nativeLogout(long ptr) { MstpBase.logout(ptr); }
    private boolean nativeIsConnected(long ptr) { return MstpBase.isConnected(ptr); }
    /**
     * Only ptr, msgJson and fileCount reach MstpBase.sendMessage; groupCount and reserved are
     * accepted but not forwarded.
     */
    private String nativeSendMessage(long ptr,String msgJson,int fileCount,int groupCount,int reserved) { return MstpBase.sendMessage(ptr, msgJson, fileCount); }
    private String nativeHaveReadMessage(long ptr,String arrayString,long msgTime,long recvTime) { return MstpBase.haveReadMessage(ptr, arrayString, msgTime, recvTime); }
    /**
     * For a single-chat revoke, sendTime goes in the third argument of MstpBase.revokeMessage and
     * 0 in the fourth.
     */
    private String nativeRevokeMessage(long ptr,String messageId,long sendTime) { return MstpBase.revokeMessage(ptr, messageId, sendTime, 0); }

    /**
     * For a group revoke, 0 goes in the third argument and sendTime in the fourth; receivers is
     * not forwarded.
     */
    private String nativeRevokeGroupMessage(long ptr,String messageId,long sendTime,String receivers) { return MstpBase.revokeMessage(ptr, messageId, 0, sendTime); }
    private void nativeGetMessage(long ptr) { MstpBase.getMessage(ptr); }

    private String nativeUploadFile(long ptr, String path,String string) { return MstpBase.uploadFile(ptr, path, string); }
    /**
     * Upload and download cancellation both call MstpBase.cancel with the transaction id.
     */
    private int nativeCancelUploadFile(long ptr, String transactionId) { return MstpBase.cancel(ptr, transactionId); }
    private String nativeDownloadFile(long ptr, String url, String path,String string) { return MstpBase.downloadFile(ptr, url, path, string); }
    private int nativeCancelDownloadFile(long ptr, String transactionId) { return MstpBase.cancel(ptr, transactionId); }

    /**
     * Package-private config accessors that work on an explicit handle rather than on _ptr.
     */
    String nativeGetConfig(long ptr,int key) { return MstpBase.getConfig(ptr, key); }
    int nativeSetConfig(long ptr,int key,String value) { return MstpBase.setConfig(ptr, key, value); }
    /**
     * Uses the current _ptr, so after logout it forwards -1.
     */
    private void notifyNetworkStatusChanged(String json) { MstpBase.networkChanged(_ptr, json); }

    private String nativeDoSyncHttpRequest(long ptr,int type,String data) { return MstpBase.httpRequest(ptr, type, data); }
    /**
     * 登录。先重新注册系统事件监听，再将配置项下发后登录。
     * @param loginInfo 登录信息。
     * @return 成功返回0，失败返回错误码。
     */
    public synchronized int login(LoginInfo loginInfo) throws MstpException {
        // Order matters: loginInfo is stored and linked back to this client, the receiver is
        // re-registered, the handle is created if absent, configs are pushed, and only then does
        // MstpBase.login run. A null loginInfo throws NullPointerException at the back-link.
        JniLog.info("[%s][login]mstpId=%s\n",TAG,getMstpId());
        this.loginInfo = loginInfo;
        loginInfo.mstpClient = this;

        monitorSystemEvent();

        // The handle is reused across repeated logins and is recreated only after logout has reset
        // it to -1.
        if(_ptr == -1){
            _ptr = init(userInfo);
        }
        JniLog.info("_ptr=%d",_ptr);

        JniLog.info("configs 1");
        // Pushes every stored host and port entry, so values set before this call reach MstpBase
        // before the login attempt.
        for (Map.Entry<Integer, String> entry : configs.entrySet()) {
            nativeSetConfig(_ptr,entry.getKey(),entry.getValue());
        }

        JniLog.info("configs 2");
        JniLog.info("configs 3");

        JniLog.info("configs 4");
        // Returns MstpBase's code unchanged; 0 means success.
        int ret = nativeLogin(_ptr, loginInfo);
        JniLog.info("configs 5");
        Log.d(TAG,"[login]ret=" + ret);

        if(ret == 0){
            logined = true;
        }
        return ret;
    }

    /**
     * 注销登录。
     */
    public synchronized void logout(){
        // Unregisters the receiver first and then logs out. Resetting _ptr afterwards makes every
        // guarded method behave as not logged in, and makes the next login call init again.
        undoMonitorSystemEvent();
        nativeLogout(_ptr);
        _ptr = -1;
    }

    /**
     * 检查当前用户与服务端的连接状态。
     * @return 连接返回true，否则返回false。
     */
    public synchronized boolean isConnected(){
        // Without a handle the answer is false without asking MstpBase.
        return _ptr == -1 ? false : nativeIsConnected(_ptr);
    }

    /**
     * 发送一条消息。
     * @param message 待发送的消息对象。
     * @return 发送成功返回messageId，未登录时返回null。
     * @throws MstpException
     *         消息体不合法，将抛出MstpException。具体请查看{@link Message#check()}
     */
    public String sendMessage(Message message) throws MstpException{
        // Returns null when not logged in or when the message serialises to empty JSON. Otherwise
        // it returns the messageId from MstpBase; the final outcome arrives later through
        // callbackMessageSuccess or callbackMessageFail.
        String ret = null;
        if(_ptr == -1){

        }
        else{
            // Validation runs only when logged in; an invalid message throws before anything is
            // sent.
            message.check();
            String msgStr = message.toJson();
            if(TextUtils.isEmpty(msgStr)){
                Log.i(TAG, "[sendMessage]msgStr==null");
            }
            else{
                int fileCount = getFileCountInMessage(message);
                ret = nativeSendMessage(_ptr, msgStr, fileCount, 0, 0);
                Log.i(TAG, "[sendMessage]messageId=" + ret);
            }
        }
        return ret;
    }

    /**
     * Counts the bodies that carry a file. Example: bodies TEXT, IMAGE, FILE give 2. A null or
     * empty body list gives 0.
     */
    private int getFileCountInMessage(Message message){
        int ret = 0;
        List<MessageBody> bodies = message.getBodies();
        if(bodies != null && !bodies.isEmpty()){
            for(MessageBody body:bodies){
                MessageType type = body.getMsgType();
                if(type == MessageType.FILE || type == MessageType.IMAGE ||
                        type == MessageType.AUDIO || type == MessageType.VIDEO)
                {
                    ++ret;
                }
            }
        }
        return ret;
    }

    /**
     * 通知服务端这些消息已经被接收者阅读。
     * @param messageIds 一组待置为已阅读的消息的索引号。
     * @param recvTime 该消息的接收时间。
     */
    public String haveReadMessage(List<String> messageIds,String recvTime) throws MstpException{
        // The revoke-read time defaults to "0".
        String revoke_read_time = "0";
        return haveReadMessage(messageIds,recvTime,revoke_read_time);
    }

    /**
     * 通知服务端这些消息已经被接收者阅读。
     * @param messageIds 一组待置为已阅读的消息的索引号。
     * @param recvTime 该消息的接收时间。
     */
    public String haveReadMessage(List<String> messageIds,String recvTime,String revoke_readTime) throws MstpException{
        // Returns null when not logged in. recvTime and revoke_readTime must be decimal long
        // strings such as "12345", since Long.valueOf throws NumberFormatException otherwise. The
        // id list is sent as a JSON array string.
        String ret = null;
        if(_ptr == -1){

        }
        else{
            JSONArray arr = new JSONArray();
            for(String id:messageIds){
                arr.put(id);
            }

            ret = nativeHaveReadMessage(_ptr, arr.toString(), Long.valueOf(recvTime),Long.valueOf(revoke_readTime));
        }

        return ret;
    }

    /**
     * 撤回单聊消息。
     * @param messageId 指定需要撤回的消息的ID。
     * @param revoke_sendTime 被撤回的消息的发送时间。
     */
    public String revokeMessage(String messageId,String revoke_sendTime) throws MstpException{
        String ret = null;
        if(_ptr == -1){

        }
        else{
            // revoke_sendTime must parse as a long. The result from MstpBase is returned as is,
            // and null when not logged in.
            ret = nativeRevokeMessage(_ptr, messageId, Long.valueOf(revoke_sendTime));
        }

        return ret;
    }

    /**
     * 撤回群聊消息。
     * @param messageId 指定需要撤回的消息的ID。
     * @param revoke_sendTime 被撤回的消息的发送时间。
     */
    public String revokeGroupMessage(String messageId,String revoke_sendTime) throws MstpException{
        String ret = null;
        if(_ptr == -1){

        }
        else{
            // Goes through nativeRevokeGroupMessage with a null receiver list, which that helper
            // does not forward anyway.
            ret = nativeRevokeGroupMessage(_ptr, messageId, Long.valueOf(revoke_sendTime), null);
        }
        return ret;
    }

    /**
     * 撤回群聊消息（未实现，始终返回null）。
     * @param messageId 指定需要撤回的消息的ID。
     * @param revoke_sendTime 被撤回的消息的发送时间。
     */
    public String revokeGroupMessage(String messageId,String revoke_sendTime,List<String> revoke_recver) throws MstpException{
        return null;
    }

    /**
     * 发出获取消息的命令，消息是否接收、何时接收，以SDK回调为准。
     */
    public void getMessage(){

        // Only requests a fetch. Any messages arrive later through callbackMessageRecv, and before
        // login this does nothing.
        if(_ptr != -1){
            nativeGetMessage(_ptr);
        }
    }

    /**
     * 上传文件。（不会发送消息）
     * @param filePath
     *         上传的文件的本地路径。
     * @return 成功返回transactionId，否则返回null。
     */
    public String uploadFile(String filePath,FilePolicy policy){
        // Returns null when not logged in or when the path is empty; otherwise it returns the
        // transactionId that later upload callbacks carry to fileCallback.
        String ret = null;
        if(_ptr == -1 || TextUtils.isEmpty(filePath)){

        }
        else{
            JSONObject object = new JSONObject();
            // With a policy the options are {"imagePolicy":...,"encrypt":...}; without one they
            // are {"encrypt":false}. A JSONException is only logged, and the options built so far
            // are still sent.
            if(policy != null) {
                try {
                    object.put(IMAGE_POLICY, policy.getImagePolicy());
                    object.put(ENCRYPT, policy.isEncrypt());
                } catch (JSONException e) {
                    Log.e(TAG, "make JsonObeject failed");
                }
            }else
            {
                try {
                    object.put(ENCRYPT, false);
                } catch (JSONException e) {
                    Log.e(TAG, "make JsonObeject failed");
                }
            }

            ret = nativeUploadFile(_ptr, filePath,object.toString());
        }

        return ret;
    }

    /**
     * 取消上传文件。
     * @param transactionId 文件的传送Id。
     */
    public int cancelUploadFile(String transactionId){
        // The login check comes first, so an empty id while logged out yields ERR_NOT_LOGIN rather
        // than ERR_PARAM_ERROR.
        int ret;
        if(_ptr == -1){
            ret = ErrorCode.ERR_NOT_LOGIN;
        }
        else if(TextUtils.isEmpty(transactionId)){
            ret = ErrorCode.ERR_PARAM_ERROR;
        }
        else{
            ret = nativeCancelUploadFile(_ptr, transactionId);
        }

        return ret;
    }

    /**
     * 下载文件。（不会发送消息）
     * @param fileId
     *              文件标识。
     * @param filePath
     *              下载的文件的本地存储路径。
     */
    public String downloadFile(String fileId,String filePath,FilePolicy policy){
        // The fileId is passed as the url argument of nativeDownloadFile. Null is returned when
        // not logged in, when either argument is empty, or when the target directory cannot be
        // made.
        String ret = null;
        if(_ptr == -1 || TextUtils.isEmpty(fileId) || TextUtils.isEmpty(filePath)){

        }
        else{
            Log.e(TAG, "downloadFile filePath = " + filePath);
            File file = new File(filePath);
            File parentFile = file.getParentFile();

            // 父目录不存在且无法创建时不下载
            if(parentFile == null || parentFile.exists() || parentFile.mkdirs()){
                // Options are built the same way as in uploadFile.
                JSONObject object = new JSONObject();
                if(policy != null) {
                    try {
                        object.put(IMAGE_POLICY, policy.getImagePolicy());
                        object.put(ENCRYPT, policy.isEncrypt());
                    } catch (JSONException e) {
                        Log.e(TAG, "make JsonObeject failed");
                    }
                }else{
                    try {
                        object.put(ENCRYPT, false);
                    } catch (JSONException e) {
                        Log.e(TAG, "make JsonObeject failed");
                    }
                }
                ret = nativeDownloadFile(_ptr, fileId, filePath,object.toString());
            }
        }

        return ret;
    }

    /**
     * 取消下载文件。
     * @param transactionId
     *              文件的传送Id。
     */
    public int cancelDownloadFile(String transactionId){
        // Same order of checks as cancelUploadFile: not logged in first, then an empty id.
        int ret;
        if(_ptr == -1){
            ret = ErrorCode.ERR_NOT_LOGIN;
        }
        else if(TextUtils.isEmpty(transactionId)){
            ret = ErrorCode.ERR_PARAM_ERROR;
        }
        else{
            ret = nativeCancelDownloadFile(_ptr, transactionId);
        }
        return ret;
    }

    /**
     * 删除文件。（未实现，始终返回0）
     * @param fileId
     *              文件标识。
     */
    public int deleteFile(String fileId){
        return 0;
    }

    /**
     * 注册系统事件的监听，目前监听网络状态以及日期的改变。
     */
    private void monitorSystemEvent(){
        // Undoing first means a repeated login replaces the old receiver instead of registering a
        // second one.
        undoMonitorSystemEvent();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // The receiver holds this client so it can forward network changes to it; context is
        // whatever was given to getInstance.
        receiver = new MyReceiver(this);
        context.registerReceiver(receiver, filter);
        registerBoolean = true;

    }

    private void undoMonitorSystemEvent(){
        // Acts only when a receiver exists and is still registered. Unregistering an unregistered
        // receiver throws IllegalArgumentException on Android, which the flag prevents.
        if(receiver != null)
        {
            if(registerBoolean){
                registerBoolean = false;
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    /**
     * Package-private access to the handle for code elsewhere in the package; -1 when not logged
     * in.
     */
    long getJniClientPtr(){
        return _ptr;
    }

    /**
     * Connection event; it is dropped when no ConnectionListener is set.
     */
    private void callbackConnected(){
        JniLog.info("[callbackConnected]");
        if(connectionListener != null){
            connectionListener.onConnected();
        }
    }

    private void callbackDisconnected(int reason){
        JniLog.info("[callbackDisconnected] reason=" + reason);

        // Unregisters without clearing receiver, leaving registerBoolean false. A later
        // undoMonitorSystemEvent then skips it, and the next monitorSystemEvent replaces it.
        if(receiver != null)
        {
            if(registerBoolean){
                context.unregisterReceiver(receiver);
                registerBoolean = false;
            }
        }

        if(connectionListener != null){
            connectionListener.onDisconnected(reason);
        }
    }

    private void callbackMessageSuccess(String messageId,String msgJson){
        JniLog.info("[callbackMessageSuccess] messageId=" + messageId);
        // The parsed message may be null; it is logged and still passed to onSuccess.
        Message msgObj = Message.parseJsonToObj(msgJson);
        if(msgObj == null){
            JniLog.info("[callbackMessageSuccess] message==null");
        }
        if(messageSendCallback != null){
            messageSendCallback.onSuccess(messageId, msgObj);
        }
    }

    /**
     * Failure events reach the callback with the messageId returned by sendMessage and the reason
     * code unchanged.
     */
    private void callbackMessageFail(String messageId,int reason){

        if(messageSendCallback != null){
            JniLog.info("[callbackMessageFail] MstpClient's HashCode=%d, callback's HashCode=%d",
            		hashCode(), messageSendCallback.hashCode());
            JniLog.info("[callbackMessageFail] messageId=" + messageId + ",reason=" + reason + ", begin");
            messageSendCallback.onFail(messageId, reason);
            JniLog.info("[callbackMessageFail] messageId=" + messageId + ",reason=" + reason + ", end");
        }else
    	{
            JniLog.info("[callbackMessageFail] messageId=" + messageId + ",reason=" + reason + ", messageSendCallback == null");
    	}
    }

    /**
     * Progress value is forwarded unchanged; this class does not check its range.
     */
    private void callbackMessageProgress(String messageId,int progress){
        JniLog.info("[callbackMessageProgress] messageId=" + messageId + ",progress=" + progress);

        if(messageSendCallback != null){
            messageSendCallback.onProgress(messageId, progress);
        }
    }

    /**
     * Returns the listener's answer. It returns true when no listener is set, when the array is
     * empty, or when the outer JSON cannot be parsed.
     */
    private boolean callbackMessageRecv(String jsonArrayString){
        boolean ret = true;
        try {
            JSONArray array = new JSONArray(jsonArrayString);

            if(array.length()!=0){
                List<Message> list = new ArrayList<>();
                int length = array.length();

                for(int i=0;i<length;++i){
                    String msgJson = array.getString(i);

                    // Entries that fail to parse are dropped. Example: three entries with one bad
                    // one give a list of two. If every entry fails, the listener still receives an
                    // empty list.
                    Message message = Message.parseJsonToObj(msgJson);

                    if(message != null){
                        JniLog.info("[%s][callbackMessageRecv]messageId=%s",TAG, message.getMsgId());
                        list.add(message);
                    }
                }
                if(messageListener != null){
                    ret = messageListener.onMessageRecv(list);
                }
            }
        }
        catch (JSONException e){
            JniLog.error("[%s][callbackMessageRecv]%s",TAG,e);
        }


        return ret;
    }

    /**
     * Only does work when a MessageListener is set; otherwise the status is just logged.
     */
    private void callbackMessageStatus(String messageId,int messageStatus,String timestamp,String revoke_recver,String revoke_recvertimestamp)
    {
        JniLog.info("[callbackMessageStatus] messageId=" + messageId + ",status=" + messageStatus + ",groupId=" + revoke_recvertimestamp);

        if(messageListener != null){

            try {
                // revoke_recver must be non-null here. An empty string or the literal text "null"
                // gives a null receiver list; otherwise the string is parsed as a JSON array of
                // mstpIds.
                revoke_recver = revoke_recver.trim();
                List<String> temp_revoke_recver = null;
                if(!TextUtils.isEmpty(revoke_recver) && !"null".equals(revoke_recver))
                {
                    JSONArray arrObj = new JSONArray(revoke_recver);

                    temp_revoke_recver = new ArrayList<>();

                    for(int i=0;i<arrObj.length();i++)
                    {
                        String mstpid = arrObj.getString(i);

                        temp_revoke_recver.add(mstpid);
                    }
                }

                // The integer status is converted with MessageStatus.valueOf before it reaches the
                // listener.
                MessageStatus msgSts = MessageStatus.valueOf(messageStatus);

                messageListener.onMessageStatus(messageId, msgSts, timestamp, temp_revoke_recver, revoke_recvertimestamp);

            }catch (JSONException e){
            	
                // A malformed receiver array is only logged, and the listener is not called for
                // that event.
                JniLog.error("[callbackMessageStatus] messageId=" + messageId + " " + e);
            }
        }
    }

    /**
     * File events below are keyed by the transactionId from uploadFile or downloadFile and are
     * dropped when fileCallback is null.
     */
    private void callbackFileUploadProgress(String transactionId,int progress){
        JniLog.info("[callbackFileUploadProgress] transactionId=" + transactionId + ",progress=" + progress);

        if(fileCallback != null){
            fileCallback.onUploadProgress(transactionId, progress);
        }
    }

    private void callbackFileUploadSuccess(String transactionId,String fileId){
        JniLog.info("[callbackFileUploadSuccess] transactionId=" + transactionId + ",fileId=" + fileId);

        if(fileCallback != null){
            fileCallback.onUploadSuccess(transactionId, fileId);
        }
    }

    private void callbackFileUploadFail(String transactionId,int reason){
        JniLog.info("[callbackFileUploadFail] transactionId=" + transactionId + ",reason=" + reason);

        if(fileCallback != null){
            fileCallback.onUploadFail(transactionId, reason);
        }
    }

    private void callbackFileDownloadProgress(String transactionId,int progress){
        JniLog.info("[callbackFileDownloadProgress] transactionId=" + transactionId + ",progress=" + progress);

        if(fileCallback != null){
            fileCallback.onDownloadProgress(transactionId, progress);
        }
    }

    private void callbackFileDownloadSuccess(String transactionId){
        JniLog.info("[callbackFileDownloadSuccess] transactionId=" + transactionId);

        if(fileCallback != null){
            fileCallback.onDownloadSuccess(transactionId);
        }
    }

    private void callbackFileDownloadFail(String transactionId,int reason){
        JniLog.info("[callbackFileDownloadFail] transactionId=" + transactionId + ",reason=" + reason);

        if(fileCallback != null){
            fileCallback.onDownloadFail(transactionId, reason);
        }
    }

    /**
     * Returns the listener's result, or 0 when no RtcListener is set. The OS-version check comes
     * first and gives ERR_OS_VERSIION_LOW. Only if it passes does a busy call with auto-reject
     * enabled give ERR_USER_BUSY.
     */
    private int callbackRtcOnIncoming(String callId, int callTypeId, int mediaTypeId, String inviter, String extraInfo){
        JniLog.info("[callbackRtcOnIncoming] callId=" + callId + ",mstpId=" + inviter + ",extraInfo=" + extraInfo);
        int ret = 0;

        int rejectCode = 0;
        if(!rtcManager.isValidOsVersion()){
            rejectCode = ErrorCode.ERR_OS_VERSIION_LOW;
        }
        else{
            if(rtcManager.isCalling() && rtcManager.isAutoReject()){
                rejectCode = ErrorCode.ERR_USER_BUSY;
            }
        }

        RtcListener rtcListener = rtcManager.getRtcListener();
        // A rejected call notifies onIncomeRejected and then refuses the call through
        // rtcManager.httpRejectCall, leaving the current call's state untouched.
        if(rejectCode != 0){
            if(rtcListener != null){
                ret = rtcListener.onIncomeRejected(callId, CallType.valueOf(callTypeId), MediaType.valueOf(mediaTypeId), inviter, extraInfo);
            }
            rtcManager.httpRejectCall(callId, inviter, rejectCode, null);
        }
        else{
            // The call type, media type, id and inviter are recorded and the incoming timer is
            // started before the listener runs, so the listener sees the new call as current.
            rtcManager.setCallType(CallType.valueOf(callTypeId));
            rtcManager.setMediaType(MediaType.valueOf(mediaTypeId));
            rtcManager.setCallId(callId);
            rtcManager.setCurrentInviter(inviter);
            rtcManager.startIncomingTimerTask(callId, inviter);

            if(rtcListener != null){
                ret = rtcListener.onIncoming(callId, CallType.valueOf(callTypeId), MediaType.valueOf(mediaTypeId), inviter, extraInfo);
            }
        }


        return ret;
    }

    int callbackRtcOnJoinSuccess(String callId, String mstpId, String extraInfo){
        JniLog.info("[callbackRtcOnJoinSuccess] callId=" + callId + ",mstpId=" + mstpId + ",extraInfo=" + extraInfo);
        int ret = 0;

        RtcListener rtcListener = rtcManager.getRtcListener();
        if(rtcListener != null){
            ret = rtcListener.onJoinSuccess(callId, mstpId, extraInfo);
        }

        return ret;
    }

    private int callbackRtcOnRejected(String callId, String mstpId, int reason, String extraInfo){
        JniLog.info("[callbackRtcOnRejected] callId=" + callId + ",mstpId=" + mstpId + ",resaon=" + reason + ",extraInfo=" + extraInfo);
        int ret = 0;
        // The calling timer is cancelled first. Only a P2P call leaves the channel; other call
        // types stay in it.
        rtcManager.cancelCallingTimerTask();

        if(rtcManager.getCallType() == CallType.P2P_CALL){
            rtcManager.leaveChannel();
        }

        RtcListener rtcListener = rtcManager.getRtcListener();
        if(rtcListener != null){
            ret = rtcListener.onRejected(callId, mstpId, reason, extraInfo);
        }

        // Cleared after the listener returns, so onRejected can still see the rejected call as
        // current.
        rtcManager.currentCallId = null;

        return ret;
    }

    int callbackRtcOnHangup(String callId, String mstpId, int reason, String extraInfo){
        JniLog.info("[callbackRtcOnHangup] callId=" + callId + ",mstpId=" + mstpId + ",reason=" + reason + ",extraInfo=" + extraInfo);
        int ret = 0;
        // For P2P calls the incoming timer is cancelled and the channel left before the listener
        // runs. currentCallId is not cleared here.
        if(rtcManager.getCallType() == CallType.P2P_CALL){
            rtcManager.cancelIncomingTimerTask();
            rtcManager.leaveChannel();
        }

        RtcListener rtcListener = rtcManager.getRtcListener();
        if(rtcListener != null){
            ret = rtcListener.onHangup(callId, mstpId, reason, extraInfo);
        }

        return ret;
    }

    int callbackRtcOnConnectionLost(String callId, String extraInfo){
        JniLog.info("[callbackRtcOnConnectionLost] callId=" + callId + ",extraInfo=" + extraInfo);
        int ret = 0;
        RtcListener rtcListener = rtcManager.getRtcListener();
        if(rtcListener != null){
            ret = rtcListener.onConnectionLost(callId, extraInfo);
        }

        return ret;
    }

    /**
     * elapsed is logged only; the listener gets just the mstpId and the dimensions.
     */
    int callbackRtcOnFirstRemoteVideoDecoded(String mstpId, int width, int height, int elapsed){
        JniLog.info("[callbackRtcOnFirstRemoteVideoDecoded] mstpId=" + mstpId
                + ",width=" + width + ",height=" + height + ",elapsed=" + elapsed);
        int ret = 0;
        RtcListener rtcListener = rtcManager.getRtcListener();
        if(rtcListener != null){
            ret = rtcListener.onFirstRemoteVideoDecoded(mstpId, width, height);
        }
        return ret;
    }

    int callbackRtcOnUserMuteVideo(String mstpId, boolean stoped){
        JniLog.info("[callbackRtcOnUserMuteVideo] mstpId=" + mstpId + ",stoped=" + stoped);
        int ret = 0;
        RtcListener rtcListener = rtcManager.getRtcListener();
        if(rtcListener != null){
            ret = rtcListener.onUserMuteVideo(mstpId,stoped);
        }
        return ret;
    }    

	/**
	 * Static nested class holding an explicit client reference, so each receiver is tied to the
	 * client that registered it.
	 */
	private static class MyReceiver extends BroadcastReceiver {


        private final static int NETWORK_STATE_NONE = 0;
        private final static int NETWORK_STATE_VENDOR = 1;
        private final static int NETWORK_STATE_WIFI = 2;

        private MstpClient mstpClient;

        public MyReceiver(MstpClient mstpClient)
        {
            this.mstpClient = mstpClient;
        }

        /**
         * Runs for the actions added in monitorSystemEvent. Connectivity changes are forwarded as
         * network-status JSON; if NetworkUtil throws JSONException, null is forwarded. Date
         * changes are received but do nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
            {
                Log.i("NetworkConnection","receive network change");
                String networkInfo = null;
                try {
                    networkInfo = NetworkUtil.getNetWorkStatus();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mstpClient.notifyNetworkStatusChanged(networkInfo);
            } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {


            }
        }
    }
}
