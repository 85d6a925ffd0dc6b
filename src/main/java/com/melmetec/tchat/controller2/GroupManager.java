/*
 * Handles group and meeting-group work: it sends group requests, takes their results and pushed
 * group events, writes the outcome to the group tables and tells the UI through local broadcasts.
 * Request methods such as createGroup or quitGroup build a request and send it with sendRequest;
 * when that returns 1 they keep it as a pending message. processMessage later routes each result
 * by type to a process method, which reads the pending request back, updates the database and
 * dispatches a result intent. Several push types go to MeetingService instead. State kept between
 * calls is the shared instance, a meeting-flag cache, a group-list load state and a single pending
 * red-envelope slot.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melmetec.tchat.meeting.constants.GroupConstants.RoleType;
import com.melmetec.tchat.meeting.constants.GroupConstants.ScopeType;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.server.CpyBaseErrorCodeEnum;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.http.ss.tools.KXMatchDataTools;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.group.AddGroupMemberRequest;
import com.melmetec.tchat.message.group.CreateGroupRequest;
import com.melmetec.tchat.message.group.CreateGroupResult;
import com.melmetec.tchat.message.group.DeleteGroupMemberRequest;
import com.melmetec.tchat.message.group.DismissGroupRequest;
import com.melmetec.tchat.message.group.ModifyGroupRequest;
import com.melmetec.tchat.message.group.QueryGroupRequest;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.group.QuitGroupRequest;
import com.melmetec.tchat.message.group.SetMsgReceiveTypeRequest;
import com.melmetec.tchat.message.push.ReceiveGroupDel;
import com.melmetec.tchat.message.push.ReceiveGroupDismiss;
import com.melmetec.tchat.message.push.ReceiveGroupInforUpdate;
import com.melmetec.tchat.message.push.ReceiveGroupInvite;
import com.melmetec.tchat.message.push.ReceiveGroupUserUpdate;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.message.user.DownloadCompanyGroupListRequest;
import com.melmetec.tchat.message.user.DownloadCompanyGroupListResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.AccountUtils;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群管理
 */
public class GroupManager extends BaseMessageController {

    /** 群列表更新广播 */
    public final static String ACTION_GROUP_UPDATE_CONTACT =
            "com.melmetec.tchat.ykupdatecontact.group.broadCast";

    /**
     * Values for groupListState. queryGroupFromServer resets the state to STATE_NONE before each
     * HTTP query, and QueryGroupTask sets STATE_LOADED once its save step has run.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_FAILED = 2;
    /** 创建群成功 */
    public static final String ACTION_CREATE_GROUP_SUCCESS = "com.melmetec.tchat.operation.group.create.success.broadcast";
    /**
     * 群邀请成功
     */
    public static final String ACTION_INVITE_GROUP_SUCCESS ="com.melmetec.tchat.operation.group.invite.success.broadcast";

    /** 会议重复广播 */
    public static final String ACTION_BROADCAST_DUPLICATED_REPEAT_MEETING = "action_broadtcast_duplicated_repeat_meeting";
    public static final String MEETING_STATUS = "meetingStatus";
    public static final String MEETING_DAY = "meetingDay";
    /**
     * 是否有未读会议响应广播
     */
    public static final String ACTION_HAS_UNREAD_MEETING="action_has_unread_meeting";
    /** 会议未读消息广播 */
    public static final String ACTION_MEETING_UNREAD_MSG = "action_meeting_unread_msg";
    /** 群列表下载完成广播 */
    public static final String ACTION_GROUP_LIST_DOWNLOAD_SUCCESS = "action_group_list_download_success";

    /** 静态实例 */
    private static GroupManager INSTANCE = new GroupManager();

    /** 挂起的红包请求对象 */
    private HashMap<CreateGroupRequest, SendRedEnvelopeRequest> pendingRedEnvelopes = new HashMap<CreateGroupRequest, SendRedEnvelopeRequest>();
    /** push消息处理 */
    private MeetingService pushHandler = new MeetingService(this);
    /** 当前群列表加载状态 */
    private int groupListState = STATE_NONE;
    /** 会议组缓存 */
    private Map<Integer,Boolean> meetingCache = new HashMap<Integer,Boolean>();

    /**
     * Returns the instance created when the class loads. The constructor is public, so other
     * instances can be made, and each one registers itself on the message bus.
     */
    public static GroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registering in the constructor means the bus can deliver to this controller as soon as it
     * exists, including the static instance created at class load.
     */
    public GroupManager() {
        // 注册到消息总线
        registerToBus();
    }

    /**
     * Always sends has_unread as true for the given company. Clearing the mark takes a direct call
     * to broadcastUnreadMeeting with false.
     */
    public void notifyUnreadMeeting(int companyId){
        broadcastUnreadMeeting(companyId, true);
    }

    public void dismissLoadingDialog(){
        dismissLoading();
    }

    /**
     * Receivers read the extras "companyId" and "has_unread". The intent goes out through the
     * inherited sendLocalBroadcast, the same path dispatchIntent uses.
     */
    public void broadcastUnreadMeeting(int companyId, boolean hasUnread){
        Intent intent = new Intent(ACTION_HAS_UNREAD_MEETING);
        intent.putExtra("companyId", companyId);
        intent.putExtra("has_unread", hasUnread);
        sendLocalBroadcast(intent);
    }

    /**
     * 广播会议未读消息状态
     *
     * @param companyId
     * @param groupId
     * @param hasUnread
     */
    public void broadcastMeetingUnreadMsg(int companyId, int groupId, boolean hasUnread) {
        // Uses the same "companyId" and "has_unread" keys as the company-level broadcast, plus
        // "meetingId" holding the group id, so a receiver can set or clear the mark of one meeting
        // rather than the whole company.
        Intent intent = new Intent(ACTION_MEETING_UNREAD_MSG);
        intent.putExtra("companyId", companyId);
        intent.putExtra("meetingId", groupId);
        intent.putExtra("has_unread", hasUnread);

        sendLocalBroadcast(intent);
    }

    /**
     * 判断是否是会议组
     *
     * @param groupId
     * @return true 为会议组 不是返回false
     */
    public boolean isMeetingGroup(int groupId) {
        // The database is read only on a cache miss, and the group's meeting flag is then cached.
        // A group that has no row yet is not cached, so later calls query the database again until
        // the row appears.
        if (!meetingCache.containsKey(groupId)) {
            GroupInfor gInfor = WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(groupId);
            if (gInfor != null) {
                meetingCache.put(groupId, gInfor.isMeeting());
            }
        }

        // Groups that are unknown count as non-meeting groups. For example, group 42 with no cache
        // entry and no row gives false. Once its row exists, the flag is read and kept; nothing in
        // this class ever removes cache entries.
        return meetingCache.containsKey(groupId) ? meetingCache.get(groupId) : false;
    }

    /**
     * 注册到消息总线上
     */
    private void registerToBus() {
        // 表明当前控制器的消息类型 方便接收控制自己的消息
        setModelType(8197);
        // 注册到消息总线
        MessageBus.getDefault().register(this);
    }

    /**
     * Returns the same model type that the constructor passes to setModelType, so the two values
     * have to stay equal.
     */
    @Override
    public int getModelType() {
        return 8197;
    }

    @Override
    public void processMessage(WiMessage msg) {
        // A null message is logged and dropped before anything else happens, so no loading dialog
        // is closed and no pending entry is removed.
        if (msg == null) {
            logError("[handleMessage] -- params error : msg == null *** ");
            return;
        }

        // 消息类型
        int msgType = msg.getType();

        // 操作结果
        String retCode = msg.getRet();

        // 是否成功
        boolean isSuccessed = "0".equals(retCode);

        logInfo("[handleMessage] -- msgType : " + msgType
                + ", retCode : " + retCode + ", isSuccessed : " + isSuccessed);

        // Closes the loading dialog for every message type before routing, so any result or push
        // ends a spinner left by a request method, even one for an unrelated operation.
        dismissLoading();

        // Each case hands the message to exactly one handler. Result handlers also get
        // isSuccessed, which is true only when the return code is exactly the string "0"; a null
        // return code counts as failure.
        switch (msgType) {

        // 接收群邀请
        case 10241:
            processReceiveGroupInvite(msg);
            break;

        // 接收群移除
        case 10242:
            processReceiveGroupDel(msg);
            break;

        // 接收群解散
        case 10243:
            processReceiveGroupDismiss(msg);
            break;

        // 接收群成员变更
        case 10244:
            processReceiveGroupUserUpdate(msg);
            break;

        // 接收群信息变更
        case 10245:
            processReceiveGroupInforUpdate(msg);
            break;

        // These types are not processed here. They go to the MeetingService created with this
        // controller, which handles them itself.
        case 6913:
        case 6914:
        case 6915:
        case 10246:
        case 10247:
        case 10248:
        case 11265:
        case 11266:
        case 11267:
            pushHandler.handleReceivedMessage(msg);
            break;

        // 创建群相关
        case 5889:
            processCreateGroupResult(isSuccessed, retCode, msg);
            break;

        // 本地消息 消息处理结果
        case 8320:
            Logger.debug("devlog", "进来发送消息了");
            broadcastMessageResult(msg);
            break;

        // 邀请群用户
        case 5890:
            processAddGroupMemberResult(isSuccessed, retCode, msg);
            break;

        // 退出群
        case 5892:
            processQuitGroupResult(isSuccessed, retCode, msg);
            break;

        // 解散群
        case 5910:
            processDismissGroupResult(isSuccessed, retCode, msg);
            break;

        // 删除群用户
        case 5891:
            processDeleteGroupMemberResult(isSuccessed, retCode, msg);
            break;

        // 修改群信息
        case 5893:
            processModifyGroupResult(isSuccessed, retCode, msg);
            break;

        // 查询群
        case 5895:
            processQueryGroupResult(isSuccessed, retCode, msg);
            break;

        // 设置群消息接收方式
        case 5897:
            processSetMsgReceiveTypeResult(isSuccessed, retCode, msg);
            break;

        // 查询企业群列表
        case 5140:
            processDownloadCompanyGroupListResult(isSuccessed, retCode, msg);
            break;

        // Unknown types are only logged. The pending-message cleanup below still runs for them.
        default:
            logError("[handleMessage] -- error : " +
                    "not proccess in this operation msgType " + msgType);
            break;
        }

        // Runs after the handler so that each process method can still look up its original
        // request through getPendingMessage before the entry is dropped. Moving it above the
        // switch would leave every handler with a null request.
        removePendingMessage(msg);
    }

    /**
     * 本地消息 广播消息处理结果
     *
     * @param msg
     */
    private void broadcastMessageResult(WiMessage msg) {
        // Local result messages carry nothing to store. They become a result intent and are
        // broadcast as they are.
        Intent intent = createResultIntent(msg);
        dispatchIntent(intent);
    }

    // =============通知栏提示显示===============

    /**
     * 提示已经被移除群
     */
    public void notifyRemovedFromGroup(String opUName, String gName) {
        StringUtils.ellipsize(opUName, 12);

        // 拼接通知文字
        String str = String.format("你已被移出群：%s", StringUtils.ellipsize(gName, 12));
        // The text appears as a dialog over the top activity through showTip, so it is dropped
        // when no activity is on the stack.
        showTip(str);
    }

    /**
     * 提示群已解散
     */
    public void notifyGroupDisbanded(String gName) {
        // Uses the group name in full, unlike the removal notice, which shortens it to 12
        // characters with StringUtils.ellipsize.
        String str = String.format("%s 群已经解散!", gName);
        showTip(str);
    }

    // =============分发发送用于更新UI消息===============

    /**
     * 分发发送序列消息到UI显示
     *
     * @param intent
     */
    public void dispatchIntent(Intent intent) {
        // Single exit for UI updates. Every process method passes its result intent here, so the
        // broadcast path can be changed in one place.
        sendLocalBroadcast(intent);
    }

    // =============查询企业下的所有群列表===============

    /**
     * 查询企业群列表
     *
     * @param companyId
     */
    public int downloadCompanyGroupList(int companyId) {
        // Returns the sendRequest flag unchanged and shows no loading tip.
        logInfo("[doDownloadCompanyGroupListRequest] -- " +
                "doDownloadCompanyGroupListRequest *** companyId : " + companyId);

        // 下载企业群列表
        DownloadCompanyGroupListRequest request =
                new DownloadCompanyGroupListRequest(companyId);
        return sendRequest(request);
    }

    /**
     * 下载企业群列表响应处理
     *
     * @param isSuccessed
     * @param retCode
     * @param msg
     */
    private int processDownloadCompanyGroupListResult(boolean isSuccessed,
                                                      String retCode,
                                                      WiMessage msg) {
        // 获取到下载群列表的参数
        DownloadCompanyGroupListRequest request = (DownloadCompanyGroupListRequest) getPendingMessage(msg);
        // Without the original request the company id is unknown. The method returns -1 before any
        // broadcast and before the company state machine is touched.
        if (request == null) {
            return -1;
        }

        // The company id comes from the request, not the response. It is needed after the branch
        // to drive the state machine for both outcomes.
        int companyId = request.getCpyId();
        if (isSuccessed) {
            // 获取到响应包
            DownloadCompanyGroupListResult result =
                    (DownloadCompanyGroupListResult) msg;

            logInfo("[proccessDownloadCompanyGroupListResult] -- " +
                    "download group list successed *** ");

            if (request != null) {
                // Stores the downloaded list under the company that asked for it.
                WiDbHelperMgr.getInstance().getGroupDao()
                        .saveGroupList(request.getCpyId(), result);
            }
        } else {
            // 提示下载失败
            handleErrorCode(retCode, getString(R.string.tips_query_group_list_failed));
        }

        // The result intent goes out on both success and failure, so screens waiting on the
        // download are told either way.
        Intent intent = createResultIntent(msg);
        dispatchIntent(intent);
        // Called last, so the database write and the UI broadcast are complete before the company
        // state machine moves on.
        onDownloadCompanyGroupListDone(companyId, isSuccessed, retCode);
        return 1;
    }

    private void onDownloadCompanyGroupListDone(int companyId, boolean isSuccessed, String retCode) {
        // On success the company's state machine is told to succeed. On failure the return code
        // decides between fail and finish.
        if (isSuccessed) {
            // 执行完成
            CompanyManager.getInstance().getStateMachine(companyId)
                    .succeed();
        } else {
            // Each "not exist" error code is turned into a string and compared with retCode. Any
            // other failure calls fail with a source tag, which the branch comment marks as
            // needing a retry. The two listed codes call finish instead, ending the step without a
            // failure. For example, a retCode equal to ERR_MANAGER_NOT_EXIST's code goes to
            // finish.
            if (!(CpyBaseErrorCodeEnum.ERR_MANAGER_CPYINFO_NOT_EXIST.getCode() + "").equals(retCode) &&
                    !(CpyBaseErrorCodeEnum.ERR_MANAGER_NOT_EXIST.getCode() + "").equals(retCode)) {
                // 错误需要重试
                CompanyManager.getInstance().getStateMachine(companyId)
                        .fail(retCode, "proccessDownloadCompanyGroupListResult");
            } else {
                // 执行完成
                CompanyManager.getInstance().getStateMachine(companyId)
                        .finish();
            }
        }
    }

    // =============创群相关===============

    /**
     * 创建群接口
     *
     * @param gType       组类型
     * @param gNameNm
     * @param extInfor
     * @param memlist
     * @return
     */
    public int createGroup(int gType, String gNameNm, CreateGroupRequest.ExtInfor extInfor,
                           ArrayList<CreateGroupRequest.GCUInfor> memlist) {
        // Same path as createGroupWithRedEnvelope with no envelope. A successful send therefore
        // shows the creating dialog.
        return createGroupWithRedEnvelope(gType, gNameNm, extInfor, memlist, null);
    }

    /**
     * 创建群并持有一个红包请求对象
     *
     * @param gType              群类型
     * @param gNameNm            组名
     * @param extInfor           扩展信息
     * @param memlist            用户列表
     * @param redEnvelopeRequest 红包请求
     * @return 创建请求是否成功，即发包是否成功。
     */
    public int createGroupWithRedEnvelope(int gType,
                                          String gNameNm,
                                          CreateGroupRequest.ExtInfor extInfor,
                                          ArrayList<CreateGroupRequest.GCUInfor> memlist,
                                          SendRedEnvelopeRequest redEnvelopeRequest) {
        // 操作成功标志
        int opTaskFlag = -1;

        // Checks run in this order: valid role type, then a non-empty name, then a non-empty
        // member list. Any failed check returns -1 with nothing sent or recorded.
        if (!RoleType.isValidRole(gType)) {
            logError("[doCreateGroupRequest] -- params error : " +
                    "groupType is invaild gruop type: " + gType);
            return opTaskFlag;
        }

        if (TextUtils.isEmpty(gNameNm)) {
            logError("[doCreateGroupRequest] -- params error : " +
                    "gruopName is empty *** ");
            return opTaskFlag;
        }

        // 判断传递过来的成员列表是否为空
        if (memlist == null || memlist.isEmpty()) {
            logError("[doCreateGroupRequest] -- params error : " +
                    "group members list is empty *** ");
            return opTaskFlag;
        }

        // 登录用户
        int uId = UserManager.getInstance().getCurrentUserId();

        // 包装请求对象
        CreateGroupRequest request =
                new CreateGroupRequest(uId, gType, gNameNm, extInfor, memlist);

        logInfo("[doCreateGroupRequest] -- CreateGroupRequest : " + request.toString());

        // 创建群
        opTaskFlag = sendRequest(request);

        // Only a request that was actually sent (flag 1) is kept pending. Any other flag is
        // returned unchanged and nothing is stored.
        if (opTaskFlag == 1) {
            // 记录请求
            addPendingMessage(request);
            // 记录请求红包
            if (redEnvelopeRequest != null) {
                // Recreates the map if it has become null, so the put below cannot fail on it.
                if (pendingRedEnvelopes == null) {
                    pendingRedEnvelopes =
                            new HashMap<CreateGroupRequest, SendRedEnvelopeRequest>();
                }
                // The map holds at most one entry, so a newer creation with an envelope drops any
                // envelope still waiting on an earlier one. Creations without an envelope show the
                // loading dialog instead and leave the map as it is.
                pendingRedEnvelopes.clear();
                pendingRedEnvelopes.put(request, redEnvelopeRequest);
            } else {
                // 群类型 3 为会议组
                showLoadingDialog(
                        gType == 3 ?
                                R.string.tips_meeting_creatting :
                                R.string.tips_createGroup, null, true);
            }
        }

        return opTaskFlag;
    }

    /**
     * 创建群响应处理
     *
     * @param isSuccessed
     * @param retCode
     * @param msg
     */
    private int processCreateGroupResult(boolean isSuccessed, String retCode, WiMessage msg) {
        // Stays -1 on failure. That value is what the result intent carries under "groupId".
        int gId = -1;

        if (isSuccessed) {
            // 获取到创建群响应包
            CreateGroupResult result =
                    (CreateGroupResult) msg;

            gId = result.getgId();

            String mstpGroupId = result.getMstpGId();

            logInfo("[proccessCreateGroupResult] -- create group successed, " +
                    "groupId : " + gId + ", mstpId : " + mstpGroupId);

            // 获取群请求包
            CreateGroupRequest request = (CreateGroupRequest) getPendingMessage(result);
            // If the request is no longer pending, the result is still broadcast with its group
            // id, but nothing is written to the database and no envelope is sent.
            if (request != null) {

                // 生成群基本信息
                GroupInfor gInfor = request.generateGroupInfor(gId, mstpGroupId);

                // For meeting groups, the repetition info is copied from the request's ext info
                // and the invite result is set to 1 before the insert, so the stored row already
                // holds both.
                if (gInfor.isMeeting()) {
                    gInfor.getExtInfo().setRepetiInfo(request.getExtInfo().getRepetiInfo());
                    gInfor.getExtInfo().setInviteResult(1);
                }

                // 创建群信息保存数据库
                WiDbHelperMgr.getInstance().getGroupDao()
                        .insertGroupInfor(request.getCpyId(), gInfor);

                // 创建的群是会议组
                if (gInfor.isMeeting()) {
                    // 需要将请求会议组的创建时间先存入会议表中
                    WiDbHelperMgr.getInstance().getGroupDao()
                            .saveMeetingInfo(request.getCpyId(), request.getCreatedTime(), request.getgName());

                    // 创建会议它已经是新会议
                    WiDbHelperMgr.getInstance().getGroupDao()
                            .setMeetingConversationUnread(request.getCpyId(), true);
                }

                // Runs for every successful creation that still has its request. The map is
                // cleared at the end whether or not an envelope matched.
                if (pendingRedEnvelopes != null) {
                    // 创建成功 处理保持的红包请求
                    SendRedEnvelopeRequest redEnvelopeRequest = pendingRedEnvelopes.get(request);
                    // The envelope is found by the request object itself. Only the request stored
                    // by createGroupWithRedEnvelope matches, and it matches only if no later
                    // creation replaced it.
                    if (redEnvelopeRequest != null) {
                        // 填补gId
                        SendRedEnvelopeRequest.RangInfo rangInfo = redEnvelopeRequest.getRangInfo();
                        // The new group id is written into the envelope's range info and the range
                        // type is set to 2 before sending. An envelope without range info is not
                        // sent, and clearing the map discards it.
                        if (rangInfo != null) {
                            rangInfo.setgId(gId);
                            redEnvelopeRequest.setRangType(2);
                            ChatOperationController.getInstance()
                                    .sendRedEnvelopeRequest(redEnvelopeRequest);
                        }
                    }
                    pendingRedEnvelopes.clear();
                }
            }
        } else {

            // Failure only shows the tip for the return code. A pending envelope stays in the map
            // until the next creation replaces it or a successful one clears it.
            handleErrorCode(retCode, getString(R.string.tips_createGroup_failed));
        }

        Intent intent = createResultIntent(msg);
        intent.putExtra("groupId", gId);
        dispatchIntent(intent);
        return 1;
    }

    // ===============查询群信息===============

    /**
     * 查询群接口
     *
     * @param gId
     * @return
     */
    public int queryGroup(int gId) {

        // 操作成功标志
        int opTaskFlag = -1;

        // When hasGroupRequest reports a query for this group, the method returns 0 without
        // sending. So 0 means the group was already asked about, as distinct from -1 or any other
        // sendRequest flag.
        logInfo("[doQueryGroupRequest] -- groupId : " + gId);

        // 如果群有做查询请求 则直接返回
        if (hasGroupRequest(gId)) {
            // 返回成功
            return 0;
        }

        // 包装请求对象
        QueryGroupRequest request = new QueryGroupRequest(gId);

        opTaskFlag = sendRequest(request);
        // After a successful send the group is marked as queried in MemoryCache and the request is
        // kept pending. processQueryGroupResult clears that mark only on failure.
        if (1 == opTaskFlag) {
            // 缓存查询请求
            MemoryCache.getInstance().setGroupQueried(String.valueOf(gId), true);
            // 记录请求
            addPendingMessage(request);
        }

        return opTaskFlag;
    }

    /**
     * 查询群响应处理
     *
     * @param isSuccessed
     * @param retCode
     * @param msg
     */
    private int processQueryGroupResult(boolean isSuccessed, String retCode, WiMessage msg) {
        // 获取请求包
        QueryGroupRequest queryReq = (QueryGroupRequest) getPendingMessage(msg);

        // On success the result updates the group row whose id comes from the pending request.
        // Without the request the result is only broadcast.
        if (isSuccessed) {
            // 获取查询群结果包
            QueryGroupResult result = (QueryGroupResult) msg;
            logInfo(
                    "[proccessQueryGroupResult] -- " +
                            "query group detail info successed , result : " + result);
            if (queryReq != null) {
                // 更新群详细信息
                WiDbHelperMgr.getInstance().getGroupDao()
                        .updateGroupInfor(queryReq.getgId(), result);
            }
        } else {
            // Clearing the queried mark on failure lets a later queryGroup call send again. On
            // success the mark stays set.
            if (queryReq != null) {
                // 清除查询缓存
                MemoryCache.getInstance().clearGroupQuery(String.valueOf(queryReq.getgId()));
            }
        }

        // Broadcast on both outcomes, so screens that asked for the details hear back even when
        // the query failed.
        dispatchIntent(createResultIntent(msg));
        return 1;
    }

    // ===============退出群===============

    /**
     * 退出群
     *
     * @param gId
     * @return
     */
    public int quitGroup(int gId) {
        logInfo("[doQuitGroupRequest] -- groupId : " + gId);

        // 包装请求对象
        QuitGroupRequest request = new QuitGroupRequest(gId);

        // The loading tip and the pending entry are added only when the send returned 1. The
        // sendRequest flag is passed back to the caller unchanged.
        int success = sendRequest(request);
        if (success == 1) {
            showLoadingTip(R.string.tips_quiting_group);
            addPendingMessage(request);
        }
        return success;
    }

    /**
     * 广播群照片缓存状态更新
     *
     * @param gId
     */
    private void notifyGroupPhotoUpdated(int gId) {
        // Ids of 0 or below are ignored, so callers can pass a group id straight from a request
        // without checking it. Receivers read it from the "groupId" extra.
        if (gId > 0) {
            Intent intent = new Intent(
                    "com.melmetec.thcat.update.group.photo.cache.state.broadcast");
            intent.putExtra("groupId", gId);
            sendLocalBroadcast(intent);
        }
    }

    /**
     * 退出群响应处理
     *
     * @param isSuccessed
     * @param retCode
     * @param msg
     */
    private int processQuitGroupResult(boolean isSuccessed, String retCode, WiMessage msg) {

        if (isSuccessed) {
            logInfo("[proccessQuitGroupResult] -- quit group successed ");

            // The toast comes before the request lookup, so it appears even when the pending
            // request is gone and nothing is deleted.
            showToast(getString(R.string.tips_quit_group_successed));

            // 获取请求包
            QuitGroupRequest request = (QuitGroupRequest) getPendingMessage(msg);

            // Removes the group for the logged-in user id taken from the stored login response,
            // then broadcasts the photo-cache update for the same group id.
            if (request != null) {
                // 删除数据库中的群信息
                WiDbHelperMgr.getInstance().getGroupDao()
                        .deleteUserGroup(AppPreferences.getLoginResponse().getData().getUserId(), request.getgId());

                // 广播移除群相关
                notifyGroupPhotoUpdated(request.getgId());
            }

        } else {

            // 提示退出失败
            handleErrorCode(retCode, getString(R.string.tips_quit_group_failed));
        }

        dispatchIntent(createResultIntent(msg));
        return 1;
    }

    // ===============邀请群用户===============

    /**
     * 邀请群用户
     *
     * @param gId
     * @param memlist
     * @return
     */
    public int addGroupMembers(int gId,
                               ArrayList<CreateGroupRequest.GCUInfor> memlist) {

        // 操作成功标志
        int opTaskFlag = -1;

        // A null or empty member list returns -1. The check logs at info level, not error.
        if (memlist == null || memlist.isEmpty()) {
            logInfo("[doAddGroupMemberRequest] -- params error : " +
                    "memList is empty *** groupId : " + gId);
            return opTaskFlag;
        }

        logInfo("[doAddGroupMemberRequest] -- groupId : " + gId);

        // 包装请求对象
        AddGroupMemberRequest request =
                new AddGroupMemberRequest(gId, memlist);

        opTaskFlag = sendRequest(request);
        if (opTaskFlag == 1) {
            showLoadingTip(R.string.tips_group_adduser);
            addPendingMessage(request);
        }

        return opTaskFlag;
    }

    /**
     * 邀请群用户响应处理
     *
     * @param isSuccessed
     * @param retCode
     * @param msg
     */
    private int processAddGroupMemberResult(boolean isSuccessed, String retCode, WiMessage msg) {
        // On success the group is queried again and the photo-cache broadcast is sent. On failure
        // the result intent below is the only effect.
        if (isSuccessed) {
            logInfo("[proccessAddGroupMemberResult] -- " +
                    "add group member successed : groupId : ");

            showToast(getString(R.string.tips_group_adduser_successed));

            // 获取请求包
            AddGroupMemberRequest request = (AddGroupMemberRequest) getPendingMessage(msg);

            // queryGroup reloads the group's members from the server. If MemoryCache already marks
            // this group as queried, it returns 0 and no new request goes out.
            if (request != null) {
                // 刷新该群信息
                queryGroup(request.getgId());

                // 广播群人员变化时候触发群头像逻辑
                notifyGroupPhotoUpdated(request.getgId());
            }

        }

        dispatchIntent(createResultIntent(msg));
        return 1;
    }

    // ===============解散群===============

    /**
     * 解散群
     *
     * @param gId
     * @return
     */
    public int dismissGroup(int gId) {
        logInfo("[doDeleteGroupMemberRequest] -- groupId : " + gId);

        // 包装请求对象
        DismissGroupRequest request = new DismissGroupRequest(gId);

        // Same pattern as quitGroup: a dismissing tip and a pending entry only after a send that
        // returned 1.
        int success = sendRequest(request);
        if (success == 1) {
            showLoadingTip(R.string.tips_meeting_dismissing);
            addPendingMessage(request);
        }
        return success;
    }

    /**
     * 解散群响应处理
     *
     * @param isSuccessed
     * @param retCode
     * @param msg
     */
    private int processDismissGroupResult(boolean isSuccessed, String retCode, WiMessage msg) {
        if (isSuccessed) {
            logInfo("[proccessDismissGroupResult] -- dismiss meeting successed : groupId : ");

            showToast(getString(R.string.tips_meeting_dismissing_successed));

            // 获取成员请求包
            DismissGroupRequest request = (DismissGroupRequest) getPendingMessage(msg);
            // The dismissed group is kept with valid state 4 rather than deleted, the same state
            // processReceiveGroupDismiss writes for meeting groups.
            if (request != null) {
                // 更新数据库中的群状态
                int gId = request.getgId();
                WiDbHelperMgr.getInstance().getGroupDao()
                        .updateGroupValidState(gId, 4);
            }

        } else {

            handleErrorCode(retCode, getString(R.string.tips_meeting_dismissing_failed));
        }
        dispatchIntent(createResultIntent(msg));
        return 1;
    }

    // ===============踢除群成员===============

    /**
     * 删除群成员
     *
     * @param gId
     * @param delUaid
     * @return
     */
    public int deleteGroupMember(int gId, long delUaid) {

        // 操作成功标志
        int opTaskFlag = -1;

        // 判断传递过来的参数
        if (delUaid < 0) {
            // Only negative ids are rejected, so an id of 0 passes the check and is sent.
            logInfo("[doDeleteGroupMemberRequest] -- params error : groupId : "
                    + gId + ", delUaid : " + delUaid);
            return opTaskFlag;
        }

        logInfo("[doDeleteGroupMemberRequest] -- groupId : "
                + gId + ", delUaid : " + delUaid);

        // 包装请求对象
        DeleteGroupMemberRequest request =
                new DeleteGroupMemberRequest(gId, delUaid);

        opTaskFlag = sendRequest(request);
        if (opTaskFlag == 1) {
            showLoadingTip(R.string.tips_group_delete_user);
            addPendingMessage(request);
        }

        return opTaskFlag;
    }

    /**
     * 删除群成员响应处理
     *
     * @param isSuccessed
     * @param retCode
     * @param msg
     */
    private int processDeleteGroupMemberResult(boolean isSuccessed, String retCode, WiMessage msg) {
        if (isSuccessed) {
            logInfo("[proccessQuitGroupResult] -- " +
                "delete group member successed : groupId : ");

            showToast(getString(R.string.tips_group_delete_user_successed));

            // 获取成员请求包
            DeleteGroupMemberRequest request = (DeleteGroupMemberRequest) getPendingMessage(msg);
            // The removed member's id is compared with the logged-in user id. If they are equal,
            // the whole group is deleted locally. Otherwise only that member's row is removed, the
            // stored member count is refreshed and the photo-cache update is broadcast.
            if (request != null) {
                // 踢出的群成员是当前登录用户
                if (request.getDelUAId()
                        == AppPreferences.getLoginResponse().getData().getUserId()) {
                    // 删除数据库相关信息
                    WiDbHelperMgr.getInstance().getGroupDao()
                            .deleteGroup(request.getgId());

                    // Returns 0 before the result intent is dispatched, so removing the logged-in
                    // user sends no result broadcast from this method.
                    return 0;
                } else {
                    // 更新到数据库
                    WiDbHelperMgr.getInstance().getGroupDao()
                            .deleteGroupMember(request.getgId(), request.getDelUAId());

                    // 刷新群人数
                    refreshGroupMemberCount(request.getgId());

                    // 广播群头像缓存更新
                    notifyGroupPhotoUpdated(request.getgId());
                }
            }

        } else {

            handleErrorCode(retCode, getString(R.string.tips_group_delete_user_failed));
        }
        dispatchIntent(createResultIntent(msg));
        return 1;
    }

    // ===============变更群信息===============

    /**
     * 变更群信息
     *
     * @param gId
     * @param gNameNm
     * @param extInfor
     * @return
     */
    public int modifyGroup(int gId,
                           String gNameNm,
                           CreateGroupRequest.ExtInfor extInfor) {

        // 操作成功标志
        int opTaskFlag = -1;

        // 判断传递过来的参数
        if (TextUtils.isEmpty(gNameNm) && extInfor == null) {
            // Rejected only when the name is empty and the ext info is null together. Either one
            // on its own is enough for the request to be sent.
            logInfo("[doModifyGroupRequest] -- params error : groupId : "
                    + gId + ", groupName : " + gNameNm + ", extInfo: " + extInfor);
            return opTaskFlag;
        }

        logInfo("[doModifyGroupRequest] -- groupId : "
                + gId + ", groupName : " + gNameNm + ", extInfo: " + extInfor);

        // 包装请求包
        ModifyGroupRequest request =
                new ModifyGroupRequest(gId, gNameNm, extInfor);

        opTaskFlag = sendRequest(request);
        if (opTaskFlag == 1) {
            showLoadingTip(R.string.tips_group_modify);
            addPendingMessage(request);
        }

        return opTaskFlag;
    }

    /**
     * 修改群信息 带会议创建者信息
     *
     * @param gId
     * @param gName
     * @param extInfor
     * @param opList
     * @param meetingCreateId
     * @return
     */
    public int modifyGroupWithOwner(int gId,
                                    String gName,
                                    CreateGroupRequest.ExtInfor extInfor,
                                    ArrayList<ModifyGroupRequest.OpList> opList,
                                    long meetingCreateId) {
        // 操作成功标志
        int opTaskFlag = -1;

        // 判断传递过来的参数
        if (meetingCreateId == 0 && gId == 0) {
            // Rejected only when both the group id and the creator id are 0. A request with just
            // one of them set is sent.
            logInfo("[doModifyGroupRequest] -- params error : groupId : "
                    + gId + ", groupOwerID : " + meetingCreateId);
            return opTaskFlag;
        }

        logInfo("[doModifyGroupRequest] -- groupId : "
                + gId + ", groupOwerID : " + meetingCreateId);

        // 包装请求包
        ModifyGroupRequest request =
                new ModifyGroupRequest(gId, gName, extInfor, meetingCreateId, opList);

        opTaskFlag = sendRequest(request);
        if (opTaskFlag == 1) {
            showLoadingTip(R.string.tips_group_metting_modify);
            addPendingMessage(request);
        }

        return opTaskFlag;
    }

    /**
     * 变更群信息响应处理
     *
     * @param isSuccessed
     * @param retCode
     * @param msg
     */
    private int processModifyGroupResult(boolean isSuccessed, String retCode, WiMessage msg) {
        // 修改的群组id
        int groupId = 0;
        // 获取请求包
        ModifyGroupRequest request = (ModifyGroupRequest) getPendingMessage(msg);
        // The request is fetched before branching because the failure path also needs it, to
        // choose between the meeting message and the group message.
        if (isSuccessed) {
            logInfo("[proccessModifyGroupResult] -- modify group successed : groupId : ");

            if (request != null) {
                // groupId stays 0 unless the call succeeded and the request was still pending.
                // That 0 is then sent under "groupid_key".
                groupId = request.getgId();
                // 更新数据库中的群名
                WiDbHelperMgr.getInstance().getGroupDao()
                        .updateGroupNameAndExt(request.getgId(), request.getgName(), request.getExtInfo());

                // 判断群是否是会议组
                if (isMeetingGroup(groupId)) {
                    // For a meeting group, the meeting time and subject are saved and the meeting
                    // conversation is set unread, keyed by the logged-in user id. Plain groups
                    // only get the group toast.
                    showToast(getString(R.string.tips_group_metting_modify_successed));

                    // 更新对应的会议时间
                    int mid = AppPreferences.getLoginResponse().getData().getUserId();
                    // 存入对应的会议时间和对应的会议主题
                    WiDbHelperMgr.getInstance().getGroupDao()
                            .saveMeetingInfo(mid, request.getCreatedTime(), request.getgName());
                    WiDbHelperMgr.getInstance().getGroupDao()
                            .setMeetingConversationUnread(mid, true);
                } else {
                    showToast(getString(R.string.tips_group_modify_successed));
                }

                // 广播群头像缓存更新
                notifyGroupPhotoUpdated(request.getgId());

            }

        } else {

            // isMeetingGroup may read the database here to pick the failure text. A missing
            // request falls through to the plain group message.
            if (request != null && isMeetingGroup(request.getgId())) {
                handleErrorCode(retCode, getString(R.string.tips_metting_modify_failed));
            } else {
                handleErrorCode(retCode, getString(R.string.tips_group_modify_failed));
            }
        }

        Intent intent = createResultIntent(msg);
        // Receivers read the changed group from "groupid_key", the key the push handlers below
        // also use.
        intent.putExtra("groupid_key", groupId);
        dispatchIntent(intent);
        return 1;
    }

    // ===============设置群消息接收方式===============

    /**
     * 设置群消息接收方式
     *
     * @param gId
     * @param gMsgType
     * @return
     */
    public int setMsgReceiveType(int gId, int gMsgType) {

        // 操作成功标志
        int opTaskFlag = -1;

        // 判断传递过来的参数
        if (!ScopeType.isValidScope(gMsgType)) {
            // gMsgType must pass ScopeType.isValidScope; any other value returns -1 without
            // sending.
            logInfo("[doSetMsgReceiveTypeRequest] -- params error : groupId : "
                    + gId + ", groupMsgType : " + gMsgType);
            return opTaskFlag;
        }

        logInfo("[doSetMsgReceiveTypeRequest] -- groupId : "
                + gId + ", groupMsgType : " + gMsgType);

        // 设置群消息接收方式
        SetMsgReceiveTypeRequest request =
                new SetMsgReceiveTypeRequest(gId, gMsgType);

        // A successful send only adds the setting tip before the flag is returned.
        opTaskFlag = sendRequest(request);
        if (opTaskFlag == 1) {
            showLoadingTip(R.string.we_are_set);
        }

        return opTaskFlag;

    }

    /**
     * 设置群消息接收方式请求响应处理
     *
     * @param isSuccessed
     */
    private int processSetMsgReceiveTypeResult(boolean isSuccessed, String retCode, WiMessage msg) {
        // Everything below, including the broadcast, runs only for a successful response. A failed
        // response produces no tip and no intent from this method.
        if (isSuccessed) {

            // 获取请求包
            SetMsgReceiveTypeRequest request = (SetMsgReceiveTypeRequest) getPendingMessage(msg);

            if (request != null) {
                // 群id
                int gId = request.getgId();
                // 群接收方式
                int gMsgType = request.getgMsgType();
                // Checks for an id of -1 and an invalid scope before writing both the group row
                // and the conversation's do-not-disturb flag.
                if (gId != -1 && ScopeType.isValidScope(gMsgType)) {
                    // 更新群信息，将接收消息方式修改为全接收或者是消息提醒
                    WiDbHelperMgr.getInstance().getGroupDao()
                            .updateGroupMsgType(gId, gMsgType);
                    // The do-not-disturb value is 0 when gMsgType is 1 and 1 for any other valid
                    // type. For example, switching to type 1 turns do-not-disturb off for that
                    // conversation.
                    WiDbHelperMgr.getInstance().getChatMessageDao()
                            .setConversationDnd(AppPreferences.getLoginResponse().getData().getUserId(), gId,
                            gMsgType == 1 ? 0 : 1, true);
                }
            } else {
                // 设置群消息接受模式失败 显示失败提示
                handleErrorCode(retCode, getString(R.string.tips_group_set_recv_type_failed));
            }

            dispatchIntent(createResultIntent(msg));
        }

        return 1;
    }

    // ===============接收群邀请===============

    /**
     * 接收群邀请
     *
     * @param msg
     */
    private int processReceiveGroupInvite(WiMessage msg) {

        // 获取群邀请包
        ReceiveGroupInvite result = (ReceiveGroupInvite) msg;

        // 根据群邀请生成对应得群信息
        GroupInfor gInfor = GroupInfor.generateGroupInforByGroupInvite(result);

        // When no group info can be built from the invite, nothing is stored, but the result
        // intent is still broadcast. The company id falls back to the logged-in user id when the
        // invite has no group info.
        if (gInfor != null) {

            // 当前登录用户的userId
            int userId = AppPreferences.getLoginResponse().getData().getUserId();

            // 群所属企业id 不存在为当前登录用户的userId
            int cid = result.getgInfo() == null ? userId : result.getgInfo().getOptCpyId();

            // 存入数据库
            WiDbHelperMgr.getInstance().getGroupDao()
                    .insertGroupInfor(cid, gInfor);

            // 邀请到的用户才去查询群信息
            if (gInfor.getgId() != 0) {
                // Only invites with a non-zero group id trigger a query. The MemoryCache check in
                // queryGroup stops repeated invites for the same group from sending again.
                queryGroup(gInfor.getgId());
            }
        }

        // 分发给UI显示的intent
        Intent intent = createResultIntent(msg);
        intent.putExtra("groupid_key", result.getgId());
        dispatchIntent(intent);

        return 1;
    }

    // ===============接收群移除===============

    /**
     * 接收群移除
     *
     * @param msg
     */
    private int processReceiveGroupDel(WiMessage msg) {

        // 获取群移除包
        ReceiveGroupDel result = (ReceiveGroupDel) msg;

        // The logged-in user id keys both the group-name lookup and the operator-name lookup
        // below. The name is read before deleteGroup because the delete removes the row it comes
        // from.
        int userId = AppPreferences.getLoginResponse().getData().getUserId();

        // 在删除之前需要查一下 群名
        String gName =
                WiDbHelperMgr.getInstance().getGroupDao()
                        .getGroupName(userId, result.getgId());

        // 删除数据库中的群相关信息
        WiDbHelperMgr.getInstance().getGroupDao()
                .deleteGroup(result.getgId());

        // 分发给UI显示的intent
        Intent intent = createResultIntent(msg);
        intent.putExtra("groupid_key", result.getgId());
        intent.putExtra("groupname_key", gName);
        String operatorName = result.getOptUName();
        // An empty operator name in the push falls back to the contact name found by the
        // operator's id under the logged-in user. That name is sent as "opt_userName".
        if (TextUtils.isEmpty(operatorName)) {
            long opUAId = result.getOptUAId();
            operatorName = WiDbHelperMgr.getInstance().getContactDao()
                    .getContactName(userId, opUAId);
        }
        intent.putExtra("opt_userName", operatorName);
        dispatchIntent(intent);
        return 1;
    }

    // ===============接收群解散===============

    /**
     * 接收群解散
     *
     * @param msg
     */
    private int processReceiveGroupDismiss(WiMessage msg) {

        // 获取群解散包
        ReceiveGroupDismiss result = (ReceiveGroupDismiss) msg;

        // 分发给UI显示的intent
        Intent intent = createResultIntent(msg);

        GroupInfor group = null;

        // A null message never reaches this point, because processMessage returns on null first.
        // The check only guards the cast result.
        if (result != null) {
            // 判断该群是否为会议组 不是则删除
            group = WiDbHelperMgr.getInstance().getGroupDao()
                    .getGroupInfor(result.getgId());
            // Meeting groups are kept and set to valid state 4, as processDismissGroupResult does.
            // Any other group, including one not found locally, is deleted.
            if (group != null && group.isMeeting()) {
                // 更新数据库 状态信息
                WiDbHelperMgr.getInstance().getGroupDao()
                        .updateGroupValidState(result.getgId(), 4);
            } else {

                // 删除群信息与名字信息
                WiDbHelperMgr.getInstance().getGroupDao()
                        .deleteGroup(result.getgId());
            }

            // The group extras are added only when a local row was found. Otherwise the intent
            // carries no group id, name or type.
            if (group != null) {
                intent.putExtra("group_type", group.getgType());
                intent.putExtra("groupid_key", result.getgId());
                intent.putExtra("groupname_key", group.getgName());
            }
        }
        // 分发给UI显示的intent
        dispatchIntent(intent);

        return 1;
    }

    // ===============接收群成员状态变更===============

    /**
     * 接收群成员状态变更
     */
    private int processReceiveGroupUserUpdate(WiMessage msg) {

        // 获取群成员变更包
        ReceiveGroupUserUpdate result = (ReceiveGroupUserUpdate) msg;

        // The push is not applied directly. The group is reloaded over HTTP with query type 2, so
        // handleGroupDetailResponse stores the first returned group and then calls the callback,
        // which holds the push and the message, instead of broadcasting create success.
        getInstance().queryGroupFromServer(result.getgId(), 2, new GroupUserUpdateCallbackImpl(this, result, msg));

        return 1;
    }

    /**
     * 刷新群人数
     *
     * @param groupId
     */
    final void refreshGroupMemberCount(int groupId) {
        // The count is read from the stored member rows, so it already reflects any member
        // deletion made just before the call.
        int count = WiDbHelperMgr.getInstance().getGroupDao()
                .getGroupMemberCount(groupId);
        // A count below 1 leaves the row unchanged. For example, a count of 5 sets gUserNum to 5
        // and re-inserts the whole group row under the logged-in user id.
        if (count >= 1) {
            GroupInfor groupInfo = WiDbHelperMgr.getInstance().getGroupDao()
                    .getGroupInCompany(AppPreferences.getLoginResponse().getData().getUserId(), groupId);
            if (groupInfo != null) {
                groupInfo.setgUserNum(count);
                WiDbHelperMgr.getInstance().getGroupDao()
                        .insertGroupInfor(AppPreferences.getLoginResponse().getData().getUserId(),
                                groupInfo);
            }
        }
    }

    // ===============接收群信息变更===============

    /**
     * 接收群信息变更
     *
     * @param msg
     */
    private int processReceiveGroupInforUpdate(WiMessage msg) {

        // 获取群消息变更包
        ReceiveGroupInforUpdate result =
                (ReceiveGroupInforUpdate) msg;

        // 修改数据库中群名
        WiDbHelperMgr.getInstance().getGroupDao()
                .updateGroupNameAndExt(result.getgId(), result.getgInfo().getgName(),
                        result.getgInfo().getExtInfo());

        // 广播群头像缓存更新
        notifyGroupPhotoUpdated(result.getgId());

        // 分发给UI显示的intent
        Intent intent = createResultIntent(msg);
        // "groupid_key" and "groupname_key" are the same keys the invite, removal and dismiss
        // broadcasts use, so one receiver can read all of them.
        intent.putExtra("groupid_key", result.getgId());
        intent.putExtra("groupname_key", result.getgInfo().getgName());
        dispatchIntent(intent);

        return 1;
    }

    /**
     * 发送群文字消息
     *
     * @param msgId
     * @param content
     * @param gChat
     * @param gId
     * @return
     */
    public boolean sendGroupTextMessage(String msgId, String content,
                                        boolean gChat, int gId) {


        // The constructor argument and the message type are both 1 for group chat and 0 otherwise.
        // The receiver id is the given group id either way.
        ChatMessageForNetwork msg =
                new ChatMessageForNetwork(gChat ? 1 : 0);

        // 设置消息内容类型
        msg.setMessageContentType(0);

        // 设置消息类型
        msg.setMessageType(gChat ? 1 : 0);

        // 设置gId
        msg.setReceiverID(gId);

        // 先设置加密方式为非加密
        msg.setEncryptMethod(0);

        // 是否转发
        msg.setIsForward(0);

        // 作者id
        msg.setAuthorId(0);

        // 作者name
        msg.setAuthorName(null);

        // 是否回复
        msg.setIsReply(1);

        // 设置当前消息的企业id 即当前登录用户的id
        msg.setCompanyID(AppPreferences.getLoginResponse().getData().getUserId());

        // 设置当前消息的企业名称
        msg.setCompanyName(null);

        // 设置发送方id
        msg.setSenderID(AccountUtils.getCurrentUserId());

        // 设置消息id
        if (!TextUtils.isEmpty(msgId)) {
            // A msgId is kept only when validateMsgId returns 0. An invalid id is set to null, and
            // an empty id leaves the message's own id untouched.
            if (StringUtils.validateMsgId(msgId) == 0) {
                msg.setMsgId(msgId);
            } else {
                msg.setMsgId(null);
            }
        }

        // 根据发送者id获取对应的发送方信息
        ContactBaseInfor contactInfor =
                WiDbHelperMgr.getInstance().getContactDao()
                        .getContact(AppPreferences.getLoginResponse().getData().getUserId(),
                                AccountUtils.getCurrentUserId());

        // 发送方名称
        msg.setSenderName(contactInfor != null ? contactInfor.getuName() : "");

        // 设置消息hash
        msg.setSessionKey("111");

        // The text is wrapped in a TextContent and serialized to JSON, and that JSON string
        // becomes the message content.
        ChatMessageForNetwork.TextContent textContent = new ChatMessageForNetwork.TextContent();
        textContent.setContent(content);

        msg.setMessageContent(WiJsonTools.bean2Json(textContent));

        // 发送消息
        if (MessageBus.getDefault().postMsgToControllerSendModel(msg) == 0) {
            // A post result of 0 shows the network-settings toast. The method still returns true
            // whatever the post returned.
            showToastRes(R.string.check_net_setting);
        }

        return true;
    }

    // ===============群回复===============

    /**
     * 响应群邀请
     *
     * @param gId      群id
     * @param result   操作结果
     * @param roleName 角色名称
     */
    public int sendInviteResult(int gId,
                                          int result,
                                          String roleName) {
        // Shows the processing tip before handing off to MeetingService and returns its result.
        // processMessage closes the tip when the next message of any type arrives.
        showLoadingTip(R.string.processing);
        return pushHandler.sendInviteResult(gId, result, roleName);
    }

    /**
     * 催请回执
     *
     * @param gId
     * @param reqTargetUsers
     * @return
     */
    public int sendRemind(int gId, ArrayList<Integer> reqTargetUsers) {
        showLoadingTip(R.string.processing);
        // Same pattern as sendInviteResult, with the target users given as integer ids.
        return pushHandler.sendRemind(gId, reqTargetUsers);
    }

    /**
     * 催办回执
     *
     * @param gId
     * @param reqTargetUsers
     * @param selectedFeedbackObj 选择的回复对象
     * @return
     */
    public int sendRemindResult(int gId, ArrayList<Long> reqTargetUsers,
                                           String selectedFeedbackObj) {
        showLoadingTip(R.string.processing);
        // Same pattern again, but the target user ids are longs and the chosen feedback object is
        // passed through.
        return pushHandler.sendRemindResult(gId, reqTargetUsers, selectedFeedbackObj);
    }

    /**
     * 更新通知开关
     *
     * @param companyId
     * @param groupId
     * @param isInform
     */
    public int updateGroupNotify(int companyId, long groupId, boolean isInform) {
        // Changes only the local notify switch and returns the DAO's result. Nothing is sent to
        // the server.
        return WiDbHelperMgr.getInstance().getGroupDao()
                .updateNotifySwitch(companyId, groupId, isInform);
    }

    /**
     * 从服务器查询群信息并刷新缓存
     */
    public void queryGroupFromServer(int groupId, int type, GroupDetailSavedCallback callback) {
        // The fully qualified name separates this HTTP request class from the imported message-bus
        // QueryGroupRequest. The listener is given the query type and the callback.
        com.melmetec.tchat.http.ss.request.QueryGroupRequest request = new com.melmetec.tchat.http.ss.request.QueryGroupRequest(groupId, type,
                                                                                  new QueryGroupResponseListener(this, type, callback));
        // The load state is reset before the request is queued, so readers see STATE_NONE until
        // QueryGroupTask marks the data loaded.
        this.setGroupListState(GroupManager.STATE_NONE);
        HttpVolley.addRequest(request.getRequest());

    }


    @SuppressWarnings("unused")
    private void saveGroupInfors(List<GroupInfor> gInfors, QueryGroupResponse response) {


        if (gInfors == null || gInfors.isEmpty()) {
            return;
        }

        // 循环插入数据库
        for (int i = 0; i < gInfors.size(); i++) {
            GroupInfor gInfor = gInfors.get(i);
            WiDbHelperMgr.getInstance().getGroupDao()
                    .insertGroupInfor(AppPreferences.getLoginResponse().getData().getUserId(), gInfor);
        }

        broadcastGroupListDownloaded();
    }


    @SuppressWarnings("unused")
    private void saveQueryGroupResults(QueryGroupResponse response) {
        ArrayList<QueryGroupResult> results = KXMatchDataTools.matchQueryGroupResponseToQueryGroupResult(response);

        if (results.size() == 0) {
            return;
        }

        for (int i = 0; i < results.size(); i++) {
            int gId = response.getData().get(i).getgId();
            QueryGroupResult result = results.get(i);

            WiDbHelperMgr.getInstance().getGroupDao()
                    .updateGroupInfor(gId, result);
        }
    }

    /**
     * 群详情的处理 更新通讯录的数据
     * @param response
     * @param type
     */
    public void handleGroupDetailResponse(QueryGroupResponse response, int type, GroupDetailSavedCallback callback) {
        // A null response changes nothing: no save, no callback and no broadcast.
        if (response != null) {
            // The raw response is saved first, then converted into GroupInfor objects for the
            // group list.
            WiDbHelperMgr.getInstance().getGroupDao()
                    .saveGroupInfo(response);
            List<GroupInfor> gInfors = com.melmetec.tchat.http.ss.tools.KXMatchDataTools.matchGroupDetailToGroupInfor(response);

            // Type 1 replaces the user's whole group list by clearing it and inserting the
            // converted list. Type 2 inserts only the first converted group, so it needs at least
            // one in the response. Other types only get the raw save.
            if (type == 1) {
                WiDbHelperMgr.getInstance().getGroupDao()
                        .clearGroups((int) SessionManager.getInstance().getUserId());
                WiDbHelperMgr.getInstance().getGroupDao()
                        .insertGroupInfors((int) SessionManager.getInstance().getUserId(), gInfors);
            } else if (type == 2) {
                WiDbHelperMgr.getInstance().getGroupDao()
                        .insertGroupInfor((int) SessionManager.getInstance().getUserId(),gInfors.get(0));
                // With a callback, the caller is told that the data is saved. Without one, the
                // create-success broadcast goes out instead.
                if (callback != null) {
                    callback.onFinished();
                }
                else {
                    broadcastCreateGroupSuccess();
                }
            }
        }
    }

    /**
     * doInBackground runs handleGroupDetailResponse on a worker thread, so a type 2 callback also
     * runs there. onPostExecute then marks the list loaded and broadcasts on the main thread.
     */
    class QueryGroupTask extends AsyncTask<QueryGroupResponse, Void, Void> {
        private int queryType;
        private GroupDetailSavedCallback callback;

        public QueryGroupTask(int type, GroupDetailSavedCallback callback) {
            super();
            queryType = type;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(QueryGroupResponse... responses) {
            // Only the first response passed to execute is handled.
            handleGroupDetailResponse(responses[0], queryType, callback);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after the database work is finished, so receivers of the broadcast read the
            // saved data.
            setGroupListState(STATE_LOADED);
            // 群数据更新完毕 更新联系人页中的数据
            broadcastGroupListDownloaded();
        }

    }

    /**
     * 广播企业群组数据下载完成提示
     */
    public void broadcastGroupListDownloaded() {
        // The "isDownloadGroupListSuccess" extra is always 0. The broadcast goes straight through
        // LocalBroadcastManager with the application context rather than through
        // sendLocalBroadcast.
        Intent intent = new Intent(ACTION_GROUP_LIST_DOWNLOAD_SUCCESS);
        intent.putExtra("isDownloadGroupListSuccess", 0);
        LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
    }

    public int getGroupListState() {
        return groupListState;
    }

    public void setGroupListState(int groupListState) {
        this.groupListState = groupListState;
    }

    /**
     * Writes the receive type to the group row only. The conversation's do-not-disturb flag is
     * left as it is, unlike the setMsgReceiveType result path.
     */
    public void updateGroupMsgType(int groupId, int msgtype) {
        WiDbHelperMgr.getInstance().getGroupDao()
                .updateGroupMsgType(groupId, msgtype);
    }

    public void showTip(String tip) {
        // Without a top activity there is nothing to attach the dialog to, so the tip is dropped.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        // show the info
        ConfirmDialogRunnable showUI = new ConfirmDialogRunnable(this,
                topActivity, tip);
        // Posted to the main handler, so showTip can be called from any thread.
        App.mainHandler.post(showUI);

    }

    /**
     * Lets queryGroupFromServer callers learn when a type 2 group detail has been stored. It
     * replaces the create-success broadcast for that call.
     */
    public interface GroupDetailSavedCallback {
        void onFinished();
    }

    /**
     * 广播创群成功
     */
    public void broadcastCreateGroupSuccess() {
        Intent intent = new Intent(ACTION_CREATE_GROUP_SUCCESS);
        LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
    }

    /** Messages of meeting groups stay out of the conversation list. */
    public boolean isGroupIgnored(int groupId) {
        // True exactly for meeting groups, with the same caching and database-miss behaviour as
        // isMeetingGroup.
        return isMeetingGroup(groupId);
    }

    /** The meeting chat was read: its unread mark goes. */
    public void markGroupRead(int groupId) {
        // Uses the current user id as the company id when clearing the meeting's unread mark.
        broadcastMeetingUnreadMsg(UserManager.getInstance().getCurrentUserId(), groupId, false);
    }

    public void notifyGroupDismissed(String gName) {
        notifyGroupDisbanded(gName);
    }
}
