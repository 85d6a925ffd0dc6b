/*
 * Sends sign-in and per-company sync requests over the MessageBus and processes their replies in
 * handleMessage, which is the single entry point for results. Each request sent through
 * sendRequest is kept in pendingMessages under its sequence number, so a result handler can
 * recover the original request and its company id. Each download's progress is stored in
 * AppLoaderManager under a company id and a numeric key such as 1033 or 1040. A successful login
 * or registration first triggers a private key download when no keys are stored, then the company
 * list download. After a reply is handled, its request is dropped, some reply types restart the
 * session sync, subclasses are told through onMessageResult, and the outcome is sent as a local
 * broadcast.
 */
package com.melmetec.tchat.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melmetec.tchat.controller.NotificationController;
import com.melmetec.tchat.controller2.AppUpdateManager;
import com.melmetec.tchat.controller2.ChatMessageHelper;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.controller2.FeedbackController;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.controller2.SessionManager;
import com.melmetec.tchat.controller2.SilentUserManager;
import com.melmetec.tchat.controller2.TerminalManager;
import com.melmetec.tchat.controller2.UserIconController;
import com.melmetec.tchat.controller2.WebViewOperation;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.company.DownloadCompanyPostListRequest;
import com.melmetec.tchat.message.company.DownloadCompanyPostListResult;
import com.melmetec.tchat.message.company.DownloadMgrCpyOrgListRequest;
import com.melmetec.tchat.message.company.DownloadMgrCpyOrgListResult;
import com.melmetec.tchat.message.push.ReceiveAddrUpdate;
import com.melmetec.tchat.message.user.DownloadAnnRangeListRequest;
import com.melmetec.tchat.message.user.DownloadAnnRangeListResult;
import com.melmetec.tchat.message.user.DownloadCompanyGroupListRequest;
import com.melmetec.tchat.message.user.DownloadCompanyGroupListResult;
import com.melmetec.tchat.message.user.DownloadCompanyListRequest;
import com.melmetec.tchat.message.user.DownloadCompanyOrganizationRequest;
import com.melmetec.tchat.message.user.DownloadCompanyOrganizationResult;
import com.melmetec.tchat.message.user.DownloadPrivateKeyRequest;
import com.melmetec.tchat.message.user.DownloadSilentUserListRequest;
import com.melmetec.tchat.message.user.DownloadSilentUserListResult;
import com.melmetec.tchat.message.user.GetVerifyCodeRequest;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.message.user.RegistRequest;
import com.melmetec.tchat.message.user.UpdateContactBookListRequest;
import com.melmetec.tchat.message.user.UpdateContactBookListResult;
import com.melmetec.tchat.message.user.UploadOsInforRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.VideoSdkHelper;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.TipDialog;
import com.melmetec.tchats.ActivateAccountActivity;
import com.melmetec.tchats.App;
import com.melmetec.tchats.MainActivity;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.TerminalVerifyActivity;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor registers each instance as a MessageBus listener, so replies reach handleMessage
 * for as long as the instance lives. unregister must be called to detach it.
 */
public class BaseAppLoader implements UIModelListener {

    /**
     * Named integer load states from 1 to 4. The download methods below pass raw integers to
     * AppLoaderManager instead of these names: 1 after a send, 2 on success and 3 on failure.
     */
    public class LoadStatus {

        public static final int IDLE = 1;

        public static final int RUNNING = 2;

        public static final int SUCCESS = 3;

        public static final int FAILED = 4;

    }

    /** loading tips dialog */
    private TipDialog loadingDialog = null;
    /**
     * Requests handed in by the setters below are stored here so subclasses can send or resend
     * them later.
     */
    protected GetVerifyCodeRequest verifyCodeRequest;
    protected RegistRequest registRequest;
    protected LoginRequest loginRequest;

    /**
     * A flag set to false marks a step that is waiting for its reply, and the matching reply type
     * in handleMessage sets it back to true. For example, setVerifyCodeRequest clears verifyFlag
     * and reply 5122 restores it. setRegistRequest clears loginFlag and reply 5123 restores it.
     * setLoginRequest clears privateKeyFlag and setLoginRequestRetry clears retryFlag, and reply
     * 5124 restores both.
     */
    protected boolean verifyFlag = true;
    protected boolean registerFlag = true;
    protected boolean loginFlag = true;
    protected boolean privateKeyFlag = true;
    protected boolean retryFlag = true;

    /**
     * privateKeyLoaded is set to false only when a successful login or registration finds no
     * stored keys. It becomes true again once the key download succeeds. companyListLoaded is set
     * to true by a successful company list reply.
     */
    protected boolean privateKeyLoaded = true;
    protected boolean companyListLoaded = true;

    /**
     * Selects the target page in jumpToNextPage. Only the values 1 to 4 lead anywhere, and -1
     * means no step has been set.
     */
    protected int loginStep = -1;
    /**
     * Set by setLoginStep and cleared by every request setter, so a page jump happens only when no
     * request was handed in after the step was set.
     */
    protected boolean jumpPending = false;
    /**
     * Keys are message sequence numbers and values are the requests as they were sent. A result
     * handler looks up its request here before handleMessage removes the entry. A reply that
     * reuses a sequence number overwrites the older entry.
     */
    protected Map<String, WiMessage> pendingMessages = new HashMap<String, WiMessage>();
    /**
     * Uses the runtime class name, so a subclass logs under its own name rather than
     * BaseAppLoader.
     */
    protected String tagName = getClass().getSimpleName();

    /**
     * Starts at -1 until a company is chosen. The result handlers take their company id from the
     * pending request, not from this field.
     */
    protected int companyId = -1; // current company id
    /**
     * Nothing in this class assigns this field after it starts as true, so resetDownloadState
     * always takes the session sync branch.
     */
    private boolean useDefaultSync = true;

    private final int defaultTimeout = 1000;

    /**
     * Registration happens during construction, so messages can reach handleMessage before a
     * subclass constructor has finished.
     */
    public BaseAppLoader() {
        logInfo("register");
        MessageBus.getDefault().register(this);
    }

    protected void logInfo(String log) {
        Logger.info("LOADER", "[" + tagName + "] -- " + log);
    }

    protected void logError(String log) {
        Logger.error("LOADER", "[" + tagName + "] -- " + log);
    }

    /**
     * Detaches from the MessageBus so no more replies arrive, and drops the handler reference.
     */
    public void unregister() {
        MessageBus.getDefault().unRegister(this);
        loaderHandler = null;
    }

    protected void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
    }

    /**
     * Changing the company also restarts the session sync through resetDownloadState. Use
     * setCompanyIdSilently to avoid that.
     */
    public void setCompanyId(int id) {
        companyId = id;
        resetDownloadState();
    }

    /**
     * set company id without reset the download state
     * 
     * @param id
     */
    public void setCompanyIdSilently(int id) {
        companyId = id;
    }

    /**
     * Picks an activity from loginStep only when jumpPending is set. Step 1 opens account
     * activation, 2 the login screen, 3 terminal verification with the cached phone number and
     * password as extras, and 4 the main screen. Any other step, or a cleared jumpPending, leaves
     * the target null and nothing starts.
     */
    protected void jumpToNextPage() {
        Class targetActivity = null;
        Bundle extras = new Bundle();
        if (jumpPending) {
            switch (loginStep) {
                case 1:
                    targetActivity = ActivateAccountActivity.class;
                    break;
                case 2:
                    targetActivity = SsWiLoginActivity.class;
                    break;
                case 3:
                    // Both values come from the shared MemoryCache under the keys "userPassword"
                    // and "userPhone", so some other code must store them before step 3 runs. If
                    // they are missing, the extras are null.
                    String password = (String) MemoryCache.getInstance().getValue("userPassword");
                    String phoneNumber = (String) MemoryCache.getInstance().getValue("userPhone");
                    extras.putString("phoneNumber", phoneNumber);
                    extras.putString("password", password);
                    targetActivity = TerminalVerifyActivity.class;
                    break;
                case 4:
                    targetActivity = SsMainActivity.class;
                    break;
                default:
                    break;
            }
        }
        // The new page starts from the current top activity. With no activity on the stack, the
        // jump is skipped without any message.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (targetActivity == MainActivity.class) {
            ActivityStack.getInstance().finishAll();
        }
        // The final false argument is passed through to ActivityNavigator unchanged.
        if (topActivity != null && targetActivity != null) {
            ActivityNavigator.startActivity((Context) topActivity, targetActivity,
                    extras, false);
        }
    }

    /**
     * Records the step and arms the jump. The actual navigation happens later, when jumpToNextPage
     * is called.
     */
    public void setLoginStep(int step) {
        jumpPending = true;
        loginStep = step;
    }

    /**
     * Starts the verify-code step by clearing verifyFlag. A 5122 reply sets it back.
     */
    public void setVerifyCodeRequest(GetVerifyCodeRequest request) {
        jumpPending = false;
        verifyCodeRequest = request;
        verifyFlag = false;
    }

    /**
     * Marks a resend of the verify code by clearing registerFlag while keeping verifyFlag true. A
     * 5122 reply restores registerFlag.
     */
    public void setVerifyCodeRetry(GetVerifyCodeRequest request) {
        jumpPending = false;
        verifyCodeRequest = request;
        verifyFlag = true;
        registerFlag = false;
    }

    /**
     * Moves the flow to registration, which sets the earlier verify and register flags and clears
     * loginFlag until a 5123 reply arrives.
     */
    public void setRegistRequest(RegistRequest request) {
        jumpPending = false;
        this.verifyFlag = true;
        registerFlag = true;
        loginFlag = false;
        this.registRequest = request;
    }

    /**
     * Moves the flow to login, which sets all earlier flags and clears privateKeyFlag until a 5124
     * reply arrives.
     */
    public void setLoginRequest(LoginRequest request) {
        jumpPending = false;
        verifyFlag = true;
        registerFlag = true;
        loginFlag = true;
        privateKeyFlag = false;
        this.loginRequest = request;
    }

    /**
     * Same as setLoginRequest, except that retryFlag is the flag cleared while privateKeyFlag
     * stays true. A 5124 reply restores both flags.
     */
    public void setLoginRequestRetry(LoginRequest request) {
        jumpPending = false;
        verifyFlag = true;
        registerFlag = true;
        loginFlag = true;
        privateKeyFlag = true;
        this.retryFlag = false;
        this.loginRequest = request;
    }

    /**
     * Hook that handleMessage calls after its own processing and before the broadcast. Subclasses
     * override it to react to any reply, and it does nothing here.
     */
    public void onMessageResult(boolean result, String ret, WiMessage msg) {
        // do nothing
    }

    /**
     * Returns the request sent with the same sequence number as the reply. It returns null for a
     * null message, an empty sequence, or a sequence that was never recorded. A reply that was not
     * sent through sendRequest, such as the company list or a private key request, always gets
     * null here.
     */
    public WiMessage getPendingMessage(WiMessage message) {
        if (message == null || TextUtils.isEmpty(message.getSeq())) {
            return null;
        }
        if (pendingMessages == null || !pendingMessages.containsKey(message.getSeq())) {
            return null;
        } else {
            return pendingMessages.get(message.getSeq());
        }
    }

    /**
     * Messages without a sequence number are not tracked, so their replies cannot be matched to a
     * request later.
     */
    protected void addPendingMessage(WiMessage message) {
        if (message == null || TextUtils.isEmpty(message.getSeq())) {
            return;
        }
        pendingMessages.put(message.getSeq(), message);
    }

    /**
     * Called from handleMessage once per reply, after the result handlers have already read the
     * request.
     */
    protected void removePendingMessage(WiMessage message) {
        if (message == null) {
            return;
        }
        if (TextUtils.isEmpty(message.getSeq())) {
            return;
        }
        if (pendingMessages == null || !pendingMessages.containsKey(message.getSeq())) {
            return;
        } else {
            pendingMessages.remove(message.getSeq());
        }
    }

    /**
     * Returns 1 only when the bus accepts the message, and 0 for a null message or a bus result of
     * 0. Only accepted messages are recorded as pending, so a failed send leaves no entry that a
     * later reply could match.
     */
    protected int sendRequest(WiMessage message) {
        int ret = 0;
        if (message == null) {
            logError("sendRequest is null");
            return ret;
        }

        logInfo("sendRequest type " + Integer.toHexString(message.getType()));
        int result = MessageBus.getDefault().postMsgToControllerSendModel(message);
        // The bus result 0 is treated as a failed send. Any other value counts as success here.
        if (result == 0) {
            logInfo("[sendRequest] -- postMsgToControllerSendModel network error, please check network, return 0 *** ");
            return 0;
        }
        // The request is recorded after it is posted, so a reply that arrived before this line
        // would not find its request.
        ret = 1;
        addPendingMessage(message);
        return ret;

    }

    /**
     * Start-up order: create the controller singletons, initialize the video SDK, run SdkBindTask
     * on a new background thread, and then check for an app update.
     */
    public void start() {
        initManagers();

        VideoSdkHelper.getInstance().initSdk();

        // SdkBindTask gets this loader and runs off the main thread, so anything it calls back
        // runs on that background thread.
        new Thread(new SdkBindTask(this)).start();

        AppUpdateManager.getInstance().checkVersion(true);
    }

    /**
     * Each getInstance call only makes sure the singleton exists, so those controllers can
     * register before any traffic flows. The return values are discarded.
     */
    private void initManagers() {
        ChatOperationController.getInstance();
        FeedbackController.getInstance();
        CompanyManager.getInstance();
        TerminalManager.getInstance();
        GroupManager.getInstance();
        WebViewOperation.getInstance();
        CompanyMessageHandler.getInstance();
        SilentUserManager.getInstance();
        ChatMessageHelper.getInstance();
        AppUpdateManager.getInstance();
        UserIconController.getInstance();
        RegisterLoginController.getInstance();
    }

    /**
     * With the default sync on, this connects the session, asks for a group sync and refreshes
     * user info. It runs on every setCompanyId call and after organization, contact book, group
     * list and silent user replies. The other branch only checks the user id and does nothing
     * else.
     */
    public void resetDownloadState() {
        if (useDefaultSync) {
            SessionManager.getInstance().connect();
            SessionManager.getInstance().requestGroupSync();
            SessionManager.getInstance().refreshUserInfo();
        } else {
            if (!isUaidValid()) {
                return;
            }
        }
    }

    /**
     * Posts the request directly instead of through sendRequest, so it is not added to
     * pendingMessages. On an accepted send, state 1 is stored for this loader's current companyId
     * under key 1031.
     */
    public void downloadCompanyList() {
        if (isUaidValid()) {
            DownloadCompanyListRequest request = new DownloadCompanyListRequest();
            int result = MessageBus.getDefault().postMsgToControllerSendModel(request);
            if (result == 1) {
                // 只有发送成功才修改对应状态
                AppLoaderManager.getInstance().setLoadState(this.companyId, 1031, 1);
            }
        }
    }

    /**
     * Returns true when the key table has no keys and a download was posted. The caller then waits
     * for reply 5128 instead of going on. The return value does not depend on whether the bus
     * accepted the post.
     */
    public boolean requestPrivateKeyIfMissing() {
        boolean needDownload = false;
        if (!WiDbHelperMgr.getInstance().getKeyInfoDao().hasKeys()) {
            // 需要下载私钥
            ArrayList<Integer> netStateList = new ArrayList<Integer>(2);
            // The request lists both Wi-Fi and mobile as allowed network states for the download.
            netStateList.add(App.NET_STATE_WIFI);
            netStateList.add(App.NET_STATE_MOBILE);
            DownloadPrivateKeyRequest request = new DownloadPrivateKeyRequest(netStateList);
            MessageBus.getDefault().postMsgToControllerSendModel(request);
            needDownload = true;
        }
        return needDownload;
    }

    /**
     * Returns the raw bus result. Unlike sendRequest, it does not record the login as pending.
     */
    public int sendLoginRequest(LoginRequest request) {
        return MessageBus.getDefault().postMsgToControllerSendModel(request);
    }

    /**
     * Returns false in this class, which means there is no next step. Subclasses may override it.
     */
    public boolean startNextLoginStep() {
        return false;
    }

    /**
     * 判断用户uaid是否有效
     */
    private boolean isUaidValid() {
        // 如果uaid没有设置，不应该进行下载行为
        if (UserSession.getUaId() <= 0) {
            // A user id of zero or less counts as unset. Every download and upload method here
            // returns early through this check, so nothing is sent before a user id exists.
            logInfo("startDownload uaid = 0");
            return false;
        }

        return true;
    }

    /**
     * 下载指定企业的组织架构
     * 
     * @param isRetryDownload
     *            是否重新下载
     * @param isForceDownload
     *            是否强制下载
     */
    public boolean downloadCompanyOrganization(int iCpyID, boolean isForceDownload, boolean isRetryDownload) {

        // Returns false without sending if there is no user id.
        if (!isUaidValid()) {
            return false;
        }
        // AppLoaderManager decides from the state stored under this company and key 1033, and from
        // the retry flag, whether a download is due. When it is not due, nothing is sent and false
        // is returned.
        boolean isNeedDownload = AppLoaderManager.getInstance().isReady(iCpyID,
                1033, isRetryDownload);
        if (isNeedDownload) {
            Logger.error(
                    "BaseAppLoader",
                    "downloadCompanyOrgnize begin isNeedDownload = " + isNeedDownload + ", companyId = " + iCpyID
                            + ",isRetryDownload =" + isRetryDownload);
            // Version type 1 is sent for the organization and type 0 for the contact book, so the
            // server can answer relative to what is stored locally.
            int iVersion = WiDbHelperMgr.getInstance().getMiscDao().getVersion(iCpyID, 1);
            DownloadCompanyOrganizationRequest request = new DownloadCompanyOrganizationRequest(iCpyID, iVersion);
            int result = sendRequest(request);
            // The state becomes 1 only if the send was accepted. After a failed send the stored
            // state is unchanged, so a later isReady check can try again.
            if (result == 1) {
                // 只有发送成功才修改对应状态
                AppLoaderManager.getInstance().setLoadState(iCpyID, 1033, 1);
            }
        }
        return isNeedDownload;
    }

    /**
     * 更新指定企业的通讯录
     * 
     * @param iCpyID
     * @param isForceUpdateDownload
     *            是否强制更新下载
     * @param isRetryDownload
     */
    private boolean updateContactBookList(int iCpyID, boolean isForceUpdateDownload, boolean isRetryDownload) {
        // Returns true whenever it reached the send, even if the send failed. Returns false
        // without a user id, or when a non-forced update is not due.
        boolean isNeedDownload = false;

        if (!isUaidValid()) {
            return isNeedDownload;
        }
        // A forced update, such as one from an address push, skips the readiness check on key 1040
        // and always sends.
        if (!isForceUpdateDownload) {
            isNeedDownload = AppLoaderManager.getInstance().isReady(iCpyID, 1040,
                    isRetryDownload);
            if (!isNeedDownload) {
                return isNeedDownload;
            }
        }
        Logger.error(
                "BaseAppLoader",
                "downloadCompanyOrgnize begin  " + ", companyId = " + iCpyID + ",isForceUpdate ="
                        + isForceUpdateDownload + ",isRetryDownload =" + isRetryDownload);

        // Version type 0 is read here. The organization download above reads type 1 for the same
        // company.
        int iVersion = WiDbHelperMgr.getInstance().getMiscDao().getVersion(iCpyID, 0);
        UpdateContactBookListRequest request = new UpdateContactBookListRequest(iCpyID, iVersion);
        int result = sendRequest(request);
        if (result == 1) {
            // 只有发送成功才修改对应状态
            AppLoaderManager.getInstance().updateLoadState(iCpyID, 1040,
                    1, isForceUpdateDownload);
        }
        isNeedDownload = true;
        return isNeedDownload;
    }

    /**
     * 获取企业群信息
     * 
     * @param iCpyId
     * @param isRetryDownload
     * @return
     */
    private boolean downloadGroupList(int iCpyId, boolean isRetryDownload) {
        boolean isNeedDownload = false;
        if (!isUaidValid()) {
            return isNeedDownload;
        }
        // Readiness for the company's group list is kept under key 1044. The reply 5140 writes
        // state 2 or 3 there.
        isNeedDownload = AppLoaderManager.getInstance().isReady(iCpyId, 1044,
                isRetryDownload);
        if (isNeedDownload) {
            Logger.error("BaseAppLoader",
                    "downloadGroupList begin isNeedDownload = " + isNeedDownload + ", companyId =" + iCpyId
                            + ",isRetryDownload =" + isRetryDownload);

            DownloadCompanyGroupListRequest request = new DownloadCompanyGroupListRequest(iCpyId);
            int result = sendRequest(request);
            if (result == 1) {
                // 只有发送成功才修改对应状态
                AppLoaderManager.getInstance().setLoadState(iCpyId, 1044, 1);
            }

        }
        return isNeedDownload;
    }

    /**
     * Same pattern as the other downloads, using key 1074. The reply 5170 fills the silent user
     * map in MemoryCache.
     */
    private boolean downloadSilentUserList(int iCpyId, boolean isRetryDownload) {
        boolean isNeedDownload = false;
        if (!isUaidValid()) {
            return isNeedDownload;
        }
        isNeedDownload = AppLoaderManager.getInstance().isReady(iCpyId, 1074,
                isRetryDownload);
        if (isNeedDownload) {
            Logger.error(
                    "BaseAppLoader",
                    "downloadSilicUserList begin isNeedDownload = " + isNeedDownload + ", companyId =" + iCpyId
                            + ",isRetryDownload =" + isRetryDownload);

            DownloadSilentUserListRequest request = new DownloadSilentUserListRequest(iCpyId);
            int result = sendRequest(request);
            if (result == 1) {
                // 只有发送成功才修改对应状态
                AppLoaderManager.getInstance().setLoadState(iCpyId, 1074, 1);
            }

        }
        return isNeedDownload;
    }

    /**
     * 获取公告接收者
     * 
     * @param iCpyId
     * @param isRetryDownload
     * @return
     */
    private boolean downloadAnnRangeList(int iCpyId, boolean isRetryDownload) {
        boolean isNeedDownload = false;
        if (!isUaidValid()) {
            return isNeedDownload;
        }

        // Key 1045 holds the announcement range state. The reply 5141 stores the range for the
        // company from the pending request.
        isNeedDownload = AppLoaderManager.getInstance().isReady(iCpyId,
                1045, isRetryDownload);
        if (isNeedDownload) {
            Logger.error("BaseAppLoader",
                    "downloadAnnRangeList begin isNeedDownload = " + isNeedDownload + ", companyId =" + iCpyId
                            + ",isRetryDownload =" + isRetryDownload);

            DownloadAnnRangeListRequest request = new DownloadAnnRangeListRequest(iCpyId);
            int result = sendRequest(request);
            if (result == 1) {
                // 只有发送成功才修改对应状态
                AppLoaderManager
                        .getInstance()
                        .setLoadState(iCpyId, 1045, 1);
            }
        }
        return isNeedDownload;
    }

    /**
     * 获取管理圈ID
     * 
     * @param iCpyId
     * @param isRetryDownload
     * @return
     */
    private boolean downloadMgrOrgIdList(int iCpyId, boolean isRetryDownload) {
        boolean isNeedDownload = false;
        if (!isUaidValid()) {
            return isNeedDownload;
        }

        // 没有权限，不去获取管理圈
        if (!ContactsCacheManager.getInstance().isManager(iCpyId)) {
            Logger.error("BaseAppLoader", "no authority no need  downloadMgrOrgIdList");
            return isNeedDownload;
        }
        // Reached only when the contacts cache reports the user as a manager of this company.
        // Otherwise nothing is sent and the state under key 2310 stays as it was.
        isNeedDownload = AppLoaderManager.getInstance().isReady(iCpyId,
                2310, isRetryDownload);
        if (isNeedDownload) {
            Logger.error("BaseAppLoader",
                    "downloadMgrOrgIdList begin isNeedDownload = " + isNeedDownload + ", companyId =" + iCpyId
                            + ",isRetryDownload=" + isRetryDownload);

            DownloadMgrCpyOrgListRequest request = new DownloadMgrCpyOrgListRequest(iCpyId);
            int result = sendRequest(request);
            if (result == 1) {
                // 只有发送成功才修改对应状态
                AppLoaderManager.getInstance()
                        .setLoadState(iCpyId, 2310, 1);
            }
        }

        return isNeedDownload;
    }

    /**
     * 上传手机操作系统信息
     * 
     * @param isRetryDownload
     * @return
     */
    private boolean uploadOsInfo(int iCpyId, boolean isRetryDownload) {
        // Readiness is checked and marked under the caller's company id, but the result handler
        // writes states 2 and 3 under company -1.
        boolean isNeedDownload = false;

        if (!isUaidValid()) {
            return isNeedDownload;
        }

        isNeedDownload = AppLoaderManager.getInstance().isReady(iCpyId, 1046,
                isRetryDownload);
        if (isNeedDownload) {
            Logger.error("BaseAppLoader",
                    "uploadOsInforSetp begin isNeedDownload = " + isNeedDownload + ", companyId =" + iCpyId
                            + ",isRetryDownload=" + isRetryDownload);

            // The request takes no company id, unlike the other requests in this class.
            UploadOsInforRequest request = new UploadOsInforRequest();
            int result = sendRequest(request);
            if (result == 1) {
                // 只有发送成功才修改对应状态
                AppLoaderManager.getInstance().setLoadState(iCpyId, 1046, 1);
            }
        }
        return isNeedDownload;
    }

    /**
     * 获取岗位列表
     * 
     * @param iCpyId
     * @param isRetryDownload
     * @return
     */
    private boolean downloadPostList(int iCpyId, boolean isRetryDownload) {
        boolean isNeedDownload = false;
        if (!isUaidValid()) {
            return isNeedDownload;
        }

        // 没有权限，不去获取岗位列表
        if (!ContactsCacheManager.getInstance().isManager(iCpyId)) {
            Logger.error("BaseAppLoader", "no authority no need  downloadPostList");
            return isNeedDownload;
        }

        // Like the managed org id list, the post list is fetched only for managers, and its state
        // is kept under key 2338.
        isNeedDownload = AppLoaderManager.getInstance().isReady(iCpyId, 2338,
                isRetryDownload);

        if (isNeedDownload) {
            Logger.error("BaseAppLoader",
                    "downloadPostList begin isNeedDownload = " + isNeedDownload + ", companyId =" + iCpyId
                            + ",isRetryDownload=" + isRetryDownload);

            DownloadCompanyPostListRequest request = new DownloadCompanyPostListRequest(iCpyId);
            int result = sendRequest(request);
            if (result == 1) {
                // 只有发送成功才修改对应状态
                AppLoaderManager.getInstance().setLoadState(iCpyId, 2338, 1);
            }
        }
        return isNeedDownload;
    }

    /**
     * Falls back to the top activity when none is passed. Any dialog this loader is already
     * showing is closed first, so it shows at most one at a time. Nothing is shown when no
     * activity is available or the activity is finishing.
     */
    protected void showLoadingDialog(int resId, final Activity preActivity, boolean cancelable) {
        Activity activity = preActivity;
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
        }
        // for the same activity, at most one loading dialog instance is
        // showing.
        dismissLoadingDialog();

        if (activity != null && !activity.isFinishing()) {
            loadingDialog = new TipDialog(activity, R.style.myDialog);
            loadingDialog.setLayoutRes(R.layout.loading_tip);
            loadingDialog.setMessageResId(resId);
            // setDismissable receives the negation of cancelable.
            loadingDialog.setDismissable(!cancelable);
            loadingDialog.show();
        }
    }

    /**
     * Looks up the string through the application context, so it does not need an activity.
     */
    public void showToast(int resId) {
        PopupDialogManager.getInstance().showToast(App.appContext,
                App.appContext.getResources().getString(resId));
    }

    /**
     * 关闭加载弹出框
     * 
     * @return 如果dialog存在并被关闭，则返回true, 否则返回false
     * 
     */
    public boolean dismissLoadingDialog() {
        boolean result = false;
        // The reference is cleared only when the dialog is showing and its activity is alive. In
        // any other case the old reference stays and false is returned.
        if (loadingDialog != null && loadingDialog.isShowing() && loadingDialog.isActivityAlive()) {
            loadingDialog.dismiss();
            loadingDialog = null;
            result = true;
        }
        return result;
    }

    /**
     * Packs a message into an Intent whose action is the message type in decimal, for example
     * "5124" for a login reply. The extras hold the return code and sequence number. A null
     * message gives an empty Intent.
     */
    protected Intent buildResultIntent(WiMessage request) {
        Intent intent = new Intent();
        if (request != null) {
            intent.setAction(intToString(request.getType()));
            String value = request.getRet();
            // A null or empty return code is stored as "", so receivers never read null for
            // WiMsgRet.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            intent.putExtra("WiMsgRet", value);
            intent.putExtra("WiMsgSeq", request.getSeq());
        }
        return intent;
    }

    /**
     * Produces the plain decimal text of the value. Broadcast receivers match this text against
     * the action.
     */
    public static String intToString(int value) {
        return new StringBuilder(String.valueOf(value)).toString();
    }

    /**
     * Sends only inside this app through LocalBroadcastManager. A null Intent is ignored.
     */
    protected void broadcastIntent(Intent intent) {
        if (intent != null) {
            LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);

        }
    }

    @Override
    public void setModelType(int type) {

    }

    /**
     * Returns a fixed model type whatever setModelType was given, since setModelType ignores its
     * argument.
     */
    @Override
    public int getModelType() {
        return 8205;
    }

    /**
     * Handles one reply in a fixed order: build the broadcast Intent, run the handler for the
     * type, drop the pending request, resync the session for some types, call onMessageResult, and
     * broadcast. Result handlers run before the pending entry is removed, which is what lets them
     * find their request.
     */
    @Override
    public void handleMessage(WiMessage msg) {
        if (msg == null) {
            return;
        }

        logInfo("handleMessage recv message,msgType = 0x " + Integer.toHexString(msg.getType()) + " ,ret = "
                + msg.getRet());
        String ret = msg.getRet();
        Intent intent = buildResultIntent(msg);
        // Only the exact text "0" counts as success. A null or any other code counts as failure.
        boolean isSuccessed = "0".equals(ret);

        // Types not listed here skip straight to the shared steps below, which still remove the
        // request, call onMessageResult and broadcast.
        switch (msg.getType()) {
            // A verify-code reply clears the waiting state for both the first request and a
            // resend.
            case 5122:
                verifyFlag = true;
                registerFlag = true;
                break;

            // The handler runs before loginFlag is restored, so the flag still reads as waiting
            // while the handler starts the key or company list download.
            case 5123:
                processRegistResult(isSuccessed);
                loginFlag = true;
                break;
            // Both privateKeyFlag and retryFlag are restored here, because both setLoginRequest
            // and setLoginRequestRetry wait on this reply.
            case 5124:
                processLoginResult(isSuccessed);
                privateKeyFlag = true;
                retryFlag = true;
                break;
            case 5128:
                processDownloadPrivateKeyResult(isSuccessed, ret, msg);
                break;
            case 5127:
                processDownloadCompanyListResult(isSuccessed, ret, msg);
                break;
            case 5136:
                processUpdateContactBookListResult(isSuccessed, ret, msg);
                break;
            case 5129:
                processDownloadCompanyOrganizationResult(isSuccessed, ret, msg);
                break;
            case 5140:
                processDownloadCompanyGroupListResult(isSuccessed, ret, msg);
                break;
            case 5141:
                processDownloadAnnRangeListResult(isSuccessed, ret, msg);
                break;
            case 6406:
                processDownloadMgrCpyOrgListResult(isSuccessed, ret, msg);
                break;
            case 5142:
                processUploadOsInfoResult(isSuccessed, ret, msg);
                break;
            case 6434:
                processDownloadPostListResult(isSuccessed, ret, msg);
                break;
            case 5170:
                processDownloadSilentUserListResult(isSuccessed, ret, msg);
                break;
            case 9730:
                // An address push forces a contact book update for the company named in the push.
                // It is not treated as a retry.
                handleReceiveAddrUpdate(isSuccessed, msg, false);
                break;
        }

        removePendingMessage(msg);
        // Replies for the organization, contact book, group list and silent user list restart the
        // session sync. This happens whether the reply succeeded or failed.
        if (msg.getType() == 5129
                || msg.getType() == 5136
                || msg.getType() == 5140
                || msg.getType() == 5170) {
            resetDownloadState();
        }
        // 在此统一回调，子类获得message之后想要继续处理，可以重写onMessageResult
        onMessageResult(isSuccessed, ret, msg);

        // The broadcast goes out last, after subclasses have had their callback.
        broadcastIntent(intent);
    }

    LoaderHandler loaderHandler;

    /**
     * The message is cast to ReceiveAddrUpdate, so only messages of that type may be routed here.
     * A failed push does nothing.
     */
    private void handleReceiveAddrUpdate(boolean isSuccessed, WiMessage requestMsg, boolean isRetryDownload) {
        if (isSuccessed && requestMsg != null) {
            ReceiveAddrUpdate receiveAddr = (ReceiveAddrUpdate) requestMsg;
            if (receiveAddr != null) {
                int iCpyId = receiveAddr.getCpyId();
                updateContactBookList(iCpyId, true, isRetryDownload);
            }
        }
    }

    /**
     * Retries the per-company downloads. The message's what value is the state key, such as 1033
     * or 1040, and arg1 is the company id. Every branch passes true as the retry flag, and the
     * contact book retry is not forced.
     */
    class LoaderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgWhat = msg.what;
            int iCpyId = msg.arg1;
            switch (msgWhat) {

                case 1033: {
                    // This retry passes true as both the force and the retry flag. In
                    // downloadCompanyOrganization only the retry flag affects readiness.
                    downloadCompanyOrganization(iCpyId, true, true);
                    break;
                }
                case 1040: {

                    updateContactBookList(iCpyId, false, true);
                    break;
                }
                case 1044: {

                    downloadGroupList(iCpyId, true);
                    break;
                }
                case 1045: {

                    downloadAnnRangeList(iCpyId, true);
                    break;
                }
                case 2310: {

                    downloadMgrOrgIdList(iCpyId, true);
                    break;
                }
                case 1046: {

                    uploadOsInfo(iCpyId, true);
                    break;
                }
                case 2338: {

                    downloadPostList(iCpyId, true);
                    break;
                }
                case 1074: {
                    downloadSilentUserList(iCpyId, true);
                    break;
                }
                default: {
                    break;
                }
            }
        }

    }

    /**
     * Broadcasts a message's result without running any handler or touching pendingMessages.
     */
    public void dispatchMessage(WiMessage msg) {
        if (msg != null) {
            Intent intent = buildResultIntent(msg);
            broadcastIntent(intent);
        }
    }

    /**
     * 处理下载公司列表结果
     * 
     * @param isSuccessed
     *            ，true:下载公司列表成功，false:下载公司列表失败
     * @param retCode
     * @param requestMsg
     */
    protected void processDownloadCompanyListResult(boolean isSuccessed, String retCode, WiMessage requestMsg) {
        // The loading dialog is closed on both success and failure, which makes this reply the end
        // of the login flow's wait.
        dismissLoadingDialog();
        if (isSuccessed) {
            companyListLoaded = true;
            logInfo("[proccessDownloadCompanyListResult] -- download company list successed ... ");
        } else {
            logInfo("[proccessDownloadCompanyListResult] -- download company list failed ... ");
        }

    }

    /**
     * 处理下载私钥的结果
     * 
     * @param isSuccessed
     *            成功返回true 失败返回false
     * @param retCode
     *            返回码
     * @param requestMsg
     *            请求消息
     */
    protected void processDownloadPrivateKeyResult(boolean isSuccessed, String retCode, WiMessage requestMsg) {

        Logger.error("DownloadPrivate", "result = " + isSuccessed);
        // On success the company list download starts at once and the dialog stays open until that
        // reply arrives. On failure the dialog is closed.
        if (isSuccessed) {
            privateKeyLoaded = true;
            logInfo("[processDownloadPrivateKeyResult] -- download private key successed ... ");
            downloadCompanyList();
        } else {
            dismissLoadingDialog();
            logInfo("[processDownloadPrivateKeyResult] -- download private key failed ... ");
        }
    }

    /**
     * 处理登录结果
     * 
     * @param isSuccessed
     *            成功返回true 失败返回false
     */
    protected void processLoginResult(boolean isSuccessed) {
        // Chain after a successful login: if keys are stored, the company list is requested at
        // once. Otherwise a key download is sent, and the company list follows from the 5128
        // reply. On failure only the dialog is closed.
        if (isSuccessed) {
            if (!requestPrivateKeyIfMissing()) {
                privateKeyLoaded = true;
                downloadCompanyList();
            } else {
                // Marks that the key is still on its way. processDownloadPrivateKeyResult sets it
                // back to true.
                privateKeyLoaded = false;
            }
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * 处理注册结果
     * 
     * @param isSuccessed
     *            成功返回true 失败返回false
     */
    protected void processRegistResult(boolean isSuccessed) {
        // Same chain as processLoginResult, started from a registration reply instead.
        if (isSuccessed) {
            if (!requestPrivateKeyIfMissing()) {
                privateKeyLoaded = true;
                downloadCompanyList();
            } else {
                privateKeyLoaded = false;
            }
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * 下载岗位列表结果处理
     * 
     * @param isSuccessed
     * @param retCode
     * @param requestMsg
     * @return
     */
    protected int processDownloadPostListResult(boolean isSuccessed, String retCode, WiMessage requestMsg) {
        // Without a matching pending request, the company id stays -1, and both the saved posts
        // and the load state go under -1.
        final DownloadCompanyPostListRequest request = (DownloadCompanyPostListRequest) getPendingMessage(requestMsg);
        int iCpyId = -1;
        if (request != null) {
            iCpyId = request.getCpyId();
        }
        if (isSuccessed) {
            logInfo("[proccessDownloadCompanyPostListResult] -- download post list successed *** ");
            DownloadCompanyPostListResult response = (DownloadCompanyPostListResult) requestMsg;
            if (response != null && response.getPostList() != null) {
                WiDbHelperMgr.getInstance().getContactDao().savePosts(iCpyId, response.getPostList());
            }
            // State 2 is written on success and 3 on failure. The readiness checks in the download
            // methods read these values later.
            AppLoaderManager.getInstance().setLoadState(iCpyId, 2338, 2);
        } else {
            AppLoaderManager.getInstance().setLoadState(iCpyId, 2338, 3);
        }

        return 0;
    }

    /**
     * 更新指定企业通讯录
     * 
     * @param isSuccessed
     * @param retCode
     * @param requestMsg
     * @return
     */
    protected int processUpdateContactBookListResult(boolean isSuccessed, String retCode, WiMessage requestMsg) {
        logInfo("[proccessUpdateContactBookListResult] -- isSuccessed : " + isSuccessed + ", retCode : " + retCode);
        // All work here depends on the pending request. If it is missing, nothing is saved and no
        // state is written, so key 1040 keeps state 1 from the send.
        final UpdateContactBookListRequest request = (UpdateContactBookListRequest) getPendingMessage(requestMsg);
        int iCpyId = -1;
        if (request != null) {
            iCpyId = request.getCpyId();
            if (isSuccessed) {
                UpdateContactBookListResult response = (UpdateContactBookListResult) requestMsg;
                if (response != null) {
                    WiDbHelperMgr.getInstance().getContactDao().updateContact(iCpyId, response.getAddrInfo());

                    logInfo("[proccessUpdateContactBookListResult] request's seq " + request.getSeq()
                            + " request cpyId " + request.getCpyId() + "server info " + request.getLgParam()
                            + "result.getSeq " + response.getSeq());
                }
                // 更新本状态，说明企业通讯录已更新完成
                AppLoaderManager.getInstance().setLoadState(iCpyId, 1040, 2);
            } else {
                AppLoaderManager.getInstance().setLoadState(iCpyId, 1040, 3);
            }
        }
        return 0;
    }

    /**
     * 下载指定企业下的组织结构
     * 
     * @param isSuccessed
     * @param retCode
     * @param requestMsg
     * @return
     */
    protected int processDownloadCompanyOrganizationResult(boolean isSuccessed, String retCode, WiMessage requestMsg) {
        logInfo("[proccessDownloadCompanyOrganizationResult] -- isSuccessed : " + isSuccessed + ", retCode : "
                + retCode);
        // As with the contact book, a reply without a pending request changes neither the stored
        // organization nor its load state.
        final DownloadCompanyOrganizationRequest request = (DownloadCompanyOrganizationRequest) getPendingMessage(requestMsg);
        int iCpyId = -1;
        if (request != null) {
            iCpyId = request.getCpyID();
            if (isSuccessed) {
                DownloadCompanyOrganizationResult response = (DownloadCompanyOrganizationResult) requestMsg;
                if (response != null) {
                    WiDbHelperMgr.getInstance().getContactDao().saveOrgList(iCpyId, response.getOrgInfo());
                }
                // 更新本状态，说明企业组织结构已更新完成
                AppLoaderManager.getInstance().setLoadState(iCpyId, 1033, 2);
            } else {
                AppLoaderManager.getInstance().setLoadState(iCpyId, 1033, 3);
            }
        }
        return 0;
    }

    /**
     * 下载企业群列表结果处理
     * 
     * @param isSuccessed
     * @param retCode
     * @param requestMsg
     * @return
     */
    protected int processDownloadCompanyGroupListResult(boolean isSuccessed, String retCode, WiMessage requestMsg) {
        final DownloadCompanyGroupListRequest request = (DownloadCompanyGroupListRequest) getPendingMessage(requestMsg);
        // Returns -1 when the reply does not match a sent request, and 1 once the group list state
        // has been written.
        if (request == null) {
            return -1;
        }
        int iCpyId = request.getCpyId();
        if (isSuccessed) {
            DownloadCompanyGroupListResult response = (DownloadCompanyGroupListResult) requestMsg;
            logInfo("[proccessDownloadCompanyGroupListResult] -- download group list successed *** ");
            if (request != null) {
                WiDbHelperMgr.getInstance().getGroupDao().saveGroupList(request.getCpyId(), response);
            }

            AppLoaderManager.getInstance().setLoadState(iCpyId, 1044, 2);
        } else {
            AppLoaderManager.getInstance().setLoadState(iCpyId, 1044, 3);
        }

        buildResultIntent(requestMsg);
        return 1;
    }

    /**
     * 下载静默用户列表结果处理
     * 
     * @param isSuccessed
     * @param retCode
     * @param requestMsg
     * @return
     */
    protected int processDownloadSilentUserListResult(boolean isSuccessed, String retCode, WiMessage requestMsg) {
        int iCpyId = -1;
        final DownloadSilentUserListRequest request = (DownloadSilentUserListRequest) getPendingMessage(requestMsg);
        if (request != null) {
            iCpyId = request.getCpyId();
        }
        if (isSuccessed) {
            DownloadSilentUserListResult response = (DownloadSilentUserListResult) requestMsg;
            // The list becomes a map from each id to itself, which drops duplicates. For example,
            // [7, 7, 9] gives {7=7, 9=9}. A null list gives an empty map.
            ArrayList<Long> UAIdList = response.getUAIdList();
            Map<Long, Long> userMap = new HashMap<Long, Long>();
            if (UAIdList != null) {
                for (Long uaId : UAIdList) {
                    userMap.put(uaId, uaId);
                }
            }
            MemoryCache.getInstance().putValue("SilicUserMap", userMap);
            /* 初始化收通知时每个UA是否为静穆用户 */
            NotificationController.getInstance(App.getAppContext()).loadUserMap();
            // The load state is written even when the response carries no silent users, so an
            // empty list still counts as a finished download and replaces the earlier cached map.
            AppLoaderManager.getInstance().setLoadState(iCpyId, 1074, 2);
        } else {
            AppLoaderManager.getInstance().setLoadState(iCpyId, 1074, 3);
        }
        return 1;
    }

    /**
     * 下载公告接收者处理
     * 
     * @param isSuccessed
     * @param retCode
     * @param requestMsg
     * @return
     */
    protected int processDownloadAnnRangeListResult(boolean isSuccessed, String retCode, WiMessage requestMsg) {
        int iCpyId = -1;
        final DownloadAnnRangeListRequest request = (DownloadAnnRangeListRequest) getPendingMessage(requestMsg);
        if (request != null) {
            iCpyId = request.getCpyId();
        }
        // Success writes state 2 even without a pending request. In that case the company id is -1
        // and the range is not saved.
        if (isSuccessed) {
            DownloadAnnRangeListResult response = (DownloadAnnRangeListResult) requestMsg;
            logInfo("[processDownloadAnnRangeListResult] -- DownloadAnnRangeList successed" + response.toString());
            if (request != null) {
                WiDbHelperMgr.getInstance().getAnnouncementDao().saveAnnouncementRange(iCpyId, response);
            }
            // 更新本状态，说明公告接收者已更新完成
            AppLoaderManager.getInstance().setLoadState(iCpyId, 1045, 2);
        } else {
            AppLoaderManager.getInstance().setLoadState(iCpyId, 1045, 3);
        }

        return 1;
    }

    /**
     * 下载管理圈列表结果处理
     * 
     * @param isSuccessed
     * @param retCode
     * @param requestMsg
     */
    private void processDownloadMgrCpyOrgListResult(boolean isSuccessed, String retCode, WiMessage requestMsg) {
        int iCpyId = -1;
        // The company id and the user id for saving both come from the pending request. Without
        // it, the state is written under company -1.
        final DownloadMgrCpyOrgListRequest request = (DownloadMgrCpyOrgListRequest) getPendingMessage(requestMsg);
        if (request != null) {
            iCpyId = request.getCpyId();
        }
        if (isSuccessed) {
            DownloadMgrCpyOrgListResult response = (DownloadMgrCpyOrgListResult) requestMsg;
            // A reply to another sender's request (the company init's) is saved by that sender.
            if (request != null) {
                WiDbHelperMgr.getInstance().getMessageIdDao()
                        .saveMgrOrgIds(iCpyId, request.getUAId(), response.getOrgIdList());
            }
            buildResultIntent(requestMsg);
            AppLoaderManager.getInstance().setLoadState(iCpyId, 2310, 2);
        } else {
            AppLoaderManager.getInstance().setLoadState(iCpyId, 2310, 3);
        }

    }

    /**
     * The OS info reply carries no company, so both outcomes are recorded under company -1 and key
     * 1046.
     */
    public void processUploadOsInfoResult(boolean isSuccessed, String retCode, WiMessage requestMsg) {
        if (isSuccessed) {
            logInfo("[hanldeUploadOsInforResult] -- uploadOsInfor ok!");
            AppLoaderManager.getInstance().setLoadState(-1, 1046, 2);
        } else {
            AppLoaderManager.getInstance().setLoadState(-1, 1046, 3);
        }
    }

    /**
     * Does nothing until a user id exists. Otherwise it posts a DelayedMessageTask built from this
     * loader, the key, the company id and the interval to the app's main handler.
     */
    protected void postDownloadTask(int iCpyId, int msgWhat, int interval) {
        if (isUaidValid()) {
            App.mainHandler.post(new DelayedMessageTask(this, msgWhat, iCpyId, interval));
        }
    }

}
