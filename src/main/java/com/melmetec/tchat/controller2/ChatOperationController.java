/*
 * Singleton controller that sends announcement, red-envelope and file-favorite requests and
 * handles the replies and pushes that reach processMessage. Most public methods build a request,
 * send it with sendRequest, and show a loading tip when it returns 1. processMessage dismisses
 * loading, picks a handler by message type, and then removes the matching pending request.
 * Handlers use getPendingMessage to recover the ids of the original request, save results through
 * WiDbHelperMgr DAOs, and send a local broadcast built by createResultIntent. Send and reply share
 * state through three fields: the static currentMsgId for grabs, the favoriteFiles map keyed by
 * request sequence for deletions, and sendResult.
 */
package com.melmetec.tchat.controller2;

import android.content.Intent;
import android.text.TextUtils;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.server.RedPacketErrorCodeEnum;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.AnnouncementInfo;
import com.melmetec.tchat.message.bean.RedEnvelope;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.group.CreateGroupRequest;
import com.melmetec.tchat.message.push.ReceiveAnnInfo;
import com.melmetec.tchat.message.push.ReceiveAnnRangeUpdate;
import com.melmetec.tchat.message.push.ReceiveRedEnvelope;
import com.melmetec.tchat.message.redenvelope.GrabRedEnvelopeRequest;
import com.melmetec.tchat.message.redenvelope.GrabRedEnvelopeResult;
import com.melmetec.tchat.message.redenvelope.QueryRecvRedEnvelopeListRequest;
import com.melmetec.tchat.message.redenvelope.QueryRecvRedEnvelopeListResult;
import com.melmetec.tchat.message.redenvelope.QueryRedEnvelopeDetailRequest;
import com.melmetec.tchat.message.redenvelope.QueryRedEnvelopeDetailResult;
import com.melmetec.tchat.message.redenvelope.QuerySendRedEnvelopeListRequest;
import com.melmetec.tchat.message.redenvelope.QuerySendRedEnvelopeListResult;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeResult;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.message.user.CollectFileResult;
import com.melmetec.tchat.message.user.DelCollectFileRequest;
import com.melmetec.tchat.message.user.DownloadAnnContentRequest;
import com.melmetec.tchat.message.user.DownloadAnnContentResult;
import com.melmetec.tchat.message.user.DownloadAnnRangeListRequest;
import com.melmetec.tchat.message.user.DownloadAnnRangeListResult;
import com.melmetec.tchat.message.user.DownloadCollectFileListRequest;
import com.melmetec.tchat.message.user.DownloadCollectFileListResult;
import com.melmetec.tchat.message.user.SendAnnouncementRequest;
import com.melmetec.tchat.message.user.SendAnnouncementResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 业务操作类
 */

public class ChatOperationController extends BaseMessageController {

    /**
     * Tag passed to Logger.log in processMessage, with operationTag as the first argument there.
     */
    private static String logTag = "WiReceiveController";
    public final static String operationTag = "WorkingOperation";

    /**
     * Created lazily by getInstance and cleared by destroy, so the next getInstance after a
     * destroy builds a fresh instance that registers again.
     */
    private static ChatOperationController instance = null;

    //抢红包时对应的消息id
    private static String currentMsgId;

    /**
     * Registers with the default MessageBus when constructed, and destroy unregisters it, so each
     * instance stays registered until destroyed.
     */
    private ChatOperationController(){
        MessageBus.getDefault().register(this);
    }

    public static ChatOperationController getInstance() {
        if (instance == null) {
            instance = new ChatOperationController();
        }

        return instance;
    }

    @Override
    public void processMessage(WiMessage msg) {
        // Runs before the null and type checks, so a loading tip from any send method is cleared
        // by every incoming message, including unhandled types.
        this.dismissLoading();

        if (msg == null) {
            logError("[handleMessage] -- params error : msg == null *** ");
            return;
        }

        int msgType = msg.getType();
        String retCode = msg.getRet();
        // Success means ret equals the string "0" exactly. Because equals is called on the
        // literal, a null ret counts as failure without throwing.
        boolean isSuccessed = "0".equals(retCode);

        logInfo("[handleMessage] -- msgType : " + msgType + ", retCode : " + retCode + ", isSuccessed : " + isSuccessed);

        // The type is logged in hex; for example, 5153 is logged as "0x 1421".
        Logger.log(operationTag, null, logTag, "handleMessage",
                "recv message,msgType = 0x " + Integer.toHexString(msg.getType()) + " ,ret = " + msg.getRet());
        // Each listed type calls its handler and then reaches removePendingMessage. The default
        // case returns early, so the pending entry for an unknown type is left in place.
        switch (msg.getType()) {
            case 5153:
                handleSendAnnouncementResult(isSuccessed, retCode, msg);
                break;
            case 6657:
                handleSendRedEnvelopeResult(isSuccessed, retCode, msg);
                break;

            //抢红包结果
            case 6659:
                handleGrabRedEnvelopeResult(isSuccessed, retCode, msg);
                break;
            case 6660:
                handleQuerySendRedEnvelopeListResult(isSuccessed, retCode, msg);
                break;
            case 6661:
                handleQueryRecvRedEnvelopeListResult(isSuccessed, retCode, msg);
                break;

            case 6662:
                handleQueryRedEnvelopeDetailResult(isSuccessed, retCode, msg);
                break;
            case 5141:
                handleDownloadAnnRangeListResult(isSuccessed, retCode, msg);
                break;
            case 5171:
                handleDownloadAnnContentResult(isSuccessed, retCode, msg);
                break;
            case 9733:
                // Both push types ignore success and retCode; their handlers use only the message.
                handleAnnRangeUpdate(msg);
                break;
            case 9735:
                handlePushAnnInfo(msg);
                break;
            case 5172:
                handleCollectFileResult(isSuccessed, retCode, msg);
                break;
            case 5173:
                handleDownloadCollectFileListResult(isSuccessed, retCode, msg);
                break;
            case 5184:
                handleDelCollectFileResult(isSuccessed, retCode, msg);
                break;
            default:
                return;
        }
        // This runs after the handler, so every handler can still read its original request
        // through getPendingMessage.
        removePendingMessage(msg);

    }

    public void destroy() {
        MessageBus.getDefault().unRegister(this);
        instance = null;
    }

    @Override
    public int getModelType() {
        // Fixed model type this controller reports to the base class.
        return 8199;
    }

    /**
     * 发通知
     */
    public int sendAnnouncement(AnnouncementInfo msgInfo) {
        WiMessage msg;
        // The company id sent in requests across this class comes from
        // UserManager.getCurrentUserId.
        int cpyId = UserManager.getInstance().getCurrentUserId();
        String title = msgInfo.getTitle();
        String content = msgInfo.getContent();

        // msgInfo must be non-null, because its getters are called without a check.
        msg = new SendAnnouncementRequest(cpyId, msgInfo.getannRId(), title, content);

        int result = sendRequest(msg);
        // Any return value other than 1 is passed back unchanged and no tip is shown.
        if (result == 1) {
            showLoadingTip(R.string.tips_send_notice);
        }
        return result;
    }

    /**
     * 发通知结果的响应
     */
    private int handleSendAnnouncementResult(boolean isSuccessed, String retCode, WiMessage msg) {
        if (isSuccessed) {
            int annId = 0;
            SendAnnouncementResult tmpResult = (SendAnnouncementResult) msg;
            if (null != tmpResult ) {
                 annId = tmpResult.getAnnId();

            }
            logInfo("[SendAnnouncementResult] -- SendAnnouncementResult successed, annId : " + annId);
            showToast(getString(R.string.send_ann_success));

            // The announcement id goes under the key "annID"; it is 0 when the result gives none.
            Intent resultIntent = createResultIntent(msg);
            resultIntent.putExtra("annID",annId);
            sendLocalBroadcast(resultIntent);

        } else {
            // On failure, retCode and a fallback message go to handleErrorCode, and no broadcast
            // is sent.
            handleErrorCode(retCode, getString(R.string.send_ann_failed));
        }
        // Every handler returns 1, and processMessage ignores the value.
        return 1;
    }


    /**
     * Returns 0 without sending when argument is null. Range type 3 also returns 0 because result
     * is never set in that branch. Other range types return sendRequest's value.
     */
    public int sendRedEnvelope(RedEnvelope.RedEnvelopeSendArgument argument) {

        int result = 0;
        if (argument == null) {
            return 0;
        }
        SendRedEnvelopeRequest request = new SendRedEnvelopeRequest(argument);
        request.setCpyId(UserManager.getInstance().getCurrentUserId());
        //rangType为3时先建群，再随建群请求发红包
        if (3 == argument.getRangType()) {

            // The group path runs only when the range info holds at least two UA ids. For example,
            // a list of one id sends nothing and the method returns 0.
            if (argument.getRangInfo() != null && (null != argument.getRangInfo().getUAIdList()) && argument.getRangInfo().getUAIdList().size() >= 2){

                int cpyId = UserManager.getInstance().getCurrentUserId();

                // Builds a single GCUInfor entry that pairs the current user id with the whole UA
                // id list.
                ArrayList<CreateGroupRequest.GCUInfor> gcuInforList = new ArrayList<CreateGroupRequest.GCUInfor>();
                CreateGroupRequest.GCUInfor info = new CreateGroupRequest.GCUInfor();
                info.setCpyId(cpyId);
                info.setUAIdList(argument.getRangInfo().getUAIdList());
                gcuInforList.add(info);
                // The prepared red-envelope request is passed to GroupManager instead of
                // sendRequest, so this branch shows no loading tip.
                GroupManager.getInstance().createGroupWithRedEnvelope(2, argument.getMark(), null,
                            gcuInforList, request);
            }
        }else {

            // Also stores the outcome in the shared sendResult field.
            sendResult = sendRequest(request);
            if (sendResult == 1) {
                showLoadingTip(R.string.tips_send_redEnvelope);
            }
            result = sendResult;
        }
        return result;
    }

    /***发送红包请求***/
    public  int sendRedEnvelopeRequest(SendRedEnvelopeRequest request){
        sendResult = sendRequest(request);
        return sendResult;
    }

    /**
     * Holds the last sendRequest return from either red-envelope send path.
     */
    int sendResult = 0;
    /**
     * 发送红包结果的响应
     */
    private int handleSendRedEnvelopeResult(boolean isSuccessed, String retCode, WiMessage msg) {
        if (isSuccessed) {
            int rpId = 0;
            SendRedEnvelopeResult tmpResult = (SendRedEnvelopeResult) msg;
            if (null != tmpResult ) {
                rpId = tmpResult.getRpId();
            }

            logInfo("[processSendRedEnvelopeResult] -- processSendRedEnvelopeResult successed, rpId : " + rpId);


            // The pending request is still registered here, because processMessage removes it only
            // after this handler returns.
            SendRedEnvelopeRequest tempRequest = (SendRedEnvelopeRequest) getPendingMessage(msg);
            if (tempRequest != null) {
                // Saves the result and the original request together; nothing is saved when no
                // pending request is found.
                WiDbHelperMgr.getInstance().getRedEnvelopeDao().saveSentEnvelope(tmpResult, tempRequest);
            }

            Intent resultIntent = createResultIntent(msg);
            resultIntent.putExtra("rpId", rpId);
            sendLocalBroadcast(resultIntent);

            // This runs only when the pending request is still present.
            if(tempRequest != null && tempRequest.getUAId() == UserSession.getCurrentUAId()){
                //收红包
                try {
                    // Blocks the handling thread for 400 ms, then forwards the static
                    // SendRedEnvelopeResult.receiveRedEnvelope to the receive model.
                    Thread.sleep(400);
                    // If sleeping or posting throws, the reset below is skipped and the stored
                    // envelope remains.
                    MessageBus.getDefault().postMsgToControllerRecvModel(SendRedEnvelopeResult.receiveRedEnvelope);
                    //收完了一定得清空
                    SendRedEnvelopeResult.receiveRedEnvelope  = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else {
            handleErrorCode(retCode, getString(R.string.send_red_envelope_failed));
        }

        return 1;
    }

    private int ignoreMessage(WiMessage msg) {
        return 1;
    }

    /**
     * Only one grab is tracked at a time. A second call before the first reply arrives replaces
     * currentMsgId, and both replies are then tagged with the newer id.
     */
    public int grabRedEnvelope(int rpid, String  msgId) {
        WiMessage msg  = null;
        GrabRedEnvelopeRequest request = new GrabRedEnvelopeRequest();
        request.setRpId(rpid);
        currentMsgId = msgId;
        msg = request;

        int result = sendRequest(msg);
        if (result == 1) {
            showLoadingTip(R.string.tips_get_redEnvelope);
        }
        return result;
    }


    /**
     * On success, it saves the grab under the request's rpId and currentMsgId, then broadcasts
     * "amount" and "msgid". Two error codes, snatched and none left, mark the chat message state
     * as 1 and broadcast amount 0. All other errors go to handleErrorCode.
     */
    public  int handleGrabRedEnvelopeResult(boolean isSuccessed, String retCode, WiMessage msg){
        if (isSuccessed) {
            int amount = 0;
            GrabRedEnvelopeResult tmpResult = (GrabRedEnvelopeResult) msg;
            if (null != tmpResult ) {
                amount = tmpResult.getAmount();
            }

            logInfo("[processGrabRedEnvelopeResult] -- processGrabRedEnvelopeResult successed, amount : " + amount );

            GrabRedEnvelopeRequest tempRequest = (GrabRedEnvelopeRequest) getPendingMessage(msg);
            if (tempRequest != null) {
                WiDbHelperMgr.getInstance().getRedEnvelopeDao().saveGrabResult(tempRequest.getRpId(), tmpResult, currentMsgId);
            }

            Intent resultIntent = createResultIntent(msg);
            resultIntent.putExtra("amount", amount);
            resultIntent.putExtra("msgid", currentMsgId);

            sendLocalBroadcast(resultIntent);

        } else {
            // The enum codes are turned into decimal strings so they can be compared with the
            // string retCode.
            if(retCode.equals("" + RedPacketErrorCodeEnum.ERR_RP_SNATCHED.getCode())){
                //  就当成1吧
                WiDbHelperMgr.getInstance().getChatMessageDao().updateRedEnvelopeState(currentMsgId, 1);

                // Listeners receive the same extras as on success, with amount 0, so they can
                // update the message that currentMsgId names.
                Intent resultIntent = createResultIntent(msg);
                resultIntent.putExtra("amount", 0);
                resultIntent.putExtra("msgid", currentMsgId);

                sendLocalBroadcast(resultIntent);
            }else if (retCode.equals("" + RedPacketErrorCodeEnum.ERR_RP_NO_OVERPLUS.getCode())){
                // 红包已领完 ERR_RP_NO_OVERPLUS
                WiDbHelperMgr.getInstance().getChatMessageDao().updateRedEnvelopeState(currentMsgId, 1);

                Intent resultIntent = createResultIntent(msg);
                resultIntent.putExtra("amount", 0);
                resultIntent.putExtra("msgid", currentMsgId);

                sendLocalBroadcast(resultIntent);
            }else {
                // Other failures leave the stored message state unchanged and send no broadcast.
                handleErrorCode(retCode, getString(R.string.grab_red_envelope_failed));
            }
        }

        return 1;
    }



    /**
     * Requests the list of sent envelopes for the current user id.
     */
    public int querySendRedEnvelopeList() {
        int result = 0;
        WiMessage msg  = null;
        int cpyId = UserManager.getInstance().getCurrentUserId();

        QuerySendRedEnvelopeListRequest request = new QuerySendRedEnvelopeListRequest();
        request.setCpyId(cpyId);
        msg = request;

        result = sendRequest(msg);
        if (result == 1) {
            showLoadingTip(R.string.tips_query_redEnvelope_sended);
        }
        return result;


    }

    private int handleQuerySendRedEnvelopeListResult(boolean isSuccessed, String retCode, WiMessage msg) {

        if (isSuccessed) {
            QuerySendRedEnvelopeListResult tmpResult = (QuerySendRedEnvelopeListResult) msg;

            logInfo("[processQueryRedEnvelopeDetailResult] -- processQueryRedEnvelopeDetailResult successed");

            QuerySendRedEnvelopeListRequest tempRequest = (QuerySendRedEnvelopeListRequest) getPendingMessage(msg);
            if (tempRequest != null) {
                // The list is saved under the company id taken from the request. The broadcast
                // below carries no extras.
                WiDbHelperMgr.getInstance().getRedEnvelopeDao().saveSentEnvelopes(tempRequest.getCpyId(), tmpResult);
            }

            Intent resultIntent = createResultIntent(msg);
            sendLocalBroadcast(resultIntent);

        } else {
            handleErrorCode(retCode, getString(R.string.query_send_red_envelope_failed));
        }

        return 1;

    }


    /**
     * Requests the list of received envelopes for the current user id.
     */
    public int queryRecvRedEnvelopeList() {
        int result = 0;
        WiMessage msg  = null;
        int cpyId = UserManager.getInstance().getCurrentUserId();
        msg = new QueryRecvRedEnvelopeListRequest(cpyId);

        result = sendRequest(msg);
        if (result == 1) {
            showLoadingTip(R.string.tips_query_redEnvelope_received);
        }
        return result;
    }


    private int handleQueryRecvRedEnvelopeListResult(boolean isSuccessed, String retCode, WiMessage msg) {

        if (isSuccessed) {
            QueryRecvRedEnvelopeListResult tmpResult = (QueryRecvRedEnvelopeListResult) msg;

            logInfo("[processQueryRedEnvelopeDetailResult] -- processQueryRedEnvelopeDetailResult successed");

            QueryRecvRedEnvelopeListRequest tempRequest = (QueryRecvRedEnvelopeListRequest) getPendingMessage(msg);
            if (tempRequest != null) {
                // Saved under the request's company id; it is skipped when the pending request is
                // missing, but the broadcast still goes out.
                WiDbHelperMgr.getInstance().getRedEnvelopeDao().saveReceivedEnvelopes(tempRequest.getCpyId(), tmpResult);
            }
            Intent resultIntent = createResultIntent(msg);
            sendLocalBroadcast(resultIntent);

        } else {
            handleErrorCode(retCode, getString(R.string.query_recv_red_envelope_failed));
        }

        return 1;

    }



    /**
     * Requests the details of one envelope by its id.
     */
    public int queryRedEnvelopeDetail(int rpId){
        int result = 0;
        WiMessage msg  = null;
        QueryRedEnvelopeDetailRequest request = new QueryRedEnvelopeDetailRequest(rpId);
        msg  = request;
        result = sendRequest(msg);
        if (result == 1) {
            showLoadingTip(R.string.tips_query_redEnvelope_detail);
        }

        return result;
    }

    private int handleQueryRedEnvelopeDetailResult(boolean isSuccessed, String retCode, WiMessage msg) {

        if (isSuccessed) {
            QueryRedEnvelopeDetailResult tmpResult = (QueryRedEnvelopeDetailResult) msg;

            logInfo("[processQueryRedEnvelopeDetailResult] -- processQueryRedEnvelopeDetailResult successed");

            QueryRedEnvelopeDetailRequest tempRequest = (QueryRedEnvelopeDetailRequest) getPendingMessage(msg);
            if (tempRequest != null) {
                // The DAO's return value is logged and not otherwise checked.
                logInfo(" processQueryRedEnvelopeDetailResult result = "
                        + WiDbHelperMgr.getInstance().getRedEnvelopeDao().saveEnvelopeDetail(tempRequest.getRpId(), tmpResult));
            }

            Intent resultIntent = createResultIntent(msg);
            sendLocalBroadcast(resultIntent);


        } else {
            handleErrorCode(retCode, getString(R.string.query_red_envelope_detail_failed));
        }

        return 1;
    }

    /***通知规则***/
    private void notifyAnnRangeListResult(int cpyId, boolean isSuccessed, String retCode){

        if(isSuccessed){
            CompanyManager.getInstance().getStateMachine(cpyId).onLoadFinished();
        }else{
            CompanyManager.getInstance().getStateMachine(cpyId).onLoadFailed(retCode, "processDownloadAnnRangeListResult");
        }
    }


    /**
     * Shows no loading tip; handleAnnRangeUpdate also calls it for pushed updates.
     */
    public int downloadAnnRangeList(int cpyId) {
        DownloadAnnRangeListRequest request = new DownloadAnnRangeListRequest(cpyId);


       return sendRequest(request);
    }

    private int handleDownloadAnnRangeListResult(boolean isSuccessed, String retCode, WiMessage msg) {

        // cpyId is read before branching so that the failure path also reports the right company.
        // It stays -1 when no pending request is found.
        int cpyId = -1;
        DownloadAnnRangeListRequest tempRequest = (DownloadAnnRangeListRequest) getPendingMessage(msg);
        if (tempRequest != null) {
            cpyId = tempRequest.getCpyId();
        }
        if (isSuccessed) {
            DownloadAnnRangeListResult tmpResult = (DownloadAnnRangeListResult) msg;

            // tmpResult is dereferenced without a check; msg is non-null here because
            // processMessage returns early on null.
            logInfo("[processDownloadAnnRangeListResult] -- DownloadAnnRangeList successed" + tmpResult.toString());
            if (tempRequest != null) {
                WiDbHelperMgr.getInstance().getAnnouncementDao().saveAnnouncementRange(tempRequest.getCpyId(), tmpResult);
                cpyId = tempRequest.getCpyId();
            }

            Intent resultIntent = createResultIntent(msg);
            sendLocalBroadcast(resultIntent);
        }
        // Runs for both outcomes. Failures are reported only to the state machine, with no call to
        // handleErrorCode.
        this.notifyAnnRangeListResult(cpyId,isSuccessed,retCode);
        return 1;
    }


    /**
     * Requests the content of one announcement by company and announcement id.
     */
    public int downloadAnnContent(int CompanyID, int annID) {
        int result = 0;
        WiMessage msg  = null;
        DownloadAnnContentRequest request = new DownloadAnnContentRequest(CompanyID, annID);

        msg  = request;
        result = sendRequest(msg);
        if (result == 1) {
            showLoadingTip(R.string.tips_query_notice_content);
        }
        return result;
    }

    private int handleDownloadAnnContentResult(boolean isSuccessed, String retCode, WiMessage msg) {
        if (isSuccessed) {
            String annContent = null;
            DownloadAnnContentResult tmpResult = (DownloadAnnContentResult) msg;
            if (null != tmpResult ) {
                annContent = tmpResult.getAnnContent();
            }

            logInfo("[processDownloadAnnContentResult] -- DownloadAnnContent successed, content : " + annContent);
            showToast(getString(R.string.download_ann_content_success));

            DownloadAnnContentRequest tempRequest = (DownloadAnnContentRequest) getPendingMessage(msg);
            if (tempRequest != null) {
                // The content is stored under the company and announcement ids taken from the
                // request.
                WiDbHelperMgr.getInstance().getAnnouncementDao().updateAnnouncementContent(tempRequest.getCpyId(), tempRequest.getAnnId(), annContent);
            }

            Intent resultIntent = createResultIntent(msg);
            resultIntent.putExtra("annContent",annContent);
            sendLocalBroadcast(resultIntent);

        } else {
            handleErrorCode(retCode, getString(R.string.download_ann_content_failed));
        }

        return 1;
    }

    /**
     * A pushed range update triggers a new range-list download for the pushed company. The reply
     * comes back through processMessage like any other request.
     */
    private int handleAnnRangeUpdate(WiMessage msg) {
        ReceiveAnnRangeUpdate update = (ReceiveAnnRangeUpdate) msg;
        downloadAnnRangeList(update.getCpyId());
        return 1;
    }


    /**
     * Saves a pushed announcement and broadcasts its id and sender.
     */
    private int handlePushAnnInfo(WiMessage msg) {
        ReceiveAnnInfo receiveAnnInfo = (ReceiveAnnInfo) msg;
        logInfo("[processPushAnnInfo] -- processPushAnnInfo in." + receiveAnnInfo.toString());
        ReceiveAnnInfo.AnnInfo annInfo = receiveAnnInfo.getAnnInfo();
        int cpyId = receiveAnnInfo.getCpyId();
        // A cType of 0 is stored as 1. For example, a push with cType 0 is saved with 1, while any
        // other value is saved unchanged.
        if(annInfo.getcType() == 0){
            annInfo.setcType(1);
        }
        WiDbHelperMgr.getInstance().getAnnouncementDao().saveAnnouncement(cpyId,annInfo);

        Intent resultIntent = createResultIntent(msg);
        resultIntent.putExtra("annID", annInfo.getAnnId());
        resultIntent.putExtra("annSendID", annInfo.getAnnUAId());
        sendLocalBroadcast(resultIntent);

        return 1;
    }


    /**
     * Sends a request to collect a file, with no loading tip.
     */
    public int collectFile(int companyId, CollectFileRequest.FileInfo fileTemp) {
        CollectFileRequest request = new CollectFileRequest(companyId,
                fileTemp);
        return sendRequest(request);
    }

    private int handleCollectFileResult(boolean isSuccessed, String retCode, WiMessage msg) {
        int fileId = 0;
        if (isSuccessed) {
           CollectFileResult tmpResult = (CollectFileResult) msg;
            if (null != tmpResult) {
                fileId = tmpResult.getFileId();
                // The pending lookup uses tmpResult, which is the same object as msg.
                CollectFileRequest collectFileRequest = (CollectFileRequest) getPendingMessage(tmpResult);
                logInfo("[processCollectFileResult] -- save  result, fieldId : " + fileId + " dbResult = "
                        + WiDbHelperMgr.getInstance().getCollectFileDao().saveCollectFile(fileId, collectFileRequest));
            }

            logInfo("[processCollectFileResult] -- CollectFile successed, fieldId : " + fileId);

            // Schedules the favorite toast on the main handler to run 500 ms after the reply is
            // handled.
            App.mainHandler.postDelayed(new FavoriteBackgroundTask(this),
                    500L);

            Intent resultIntent = createResultIntent(msg);
            resultIntent.putExtra("fieldId",fileId);
            sendLocalBroadcast(resultIntent);

        } else {
            handleErrorCode(retCode, getString(R.string.collect_file_failed));
        }

        return 1;
    }

    /**
     * 收到红包推送，转成聊天消息投递给接收模块
     */
    public void handleReceiveRedEnvelope(ReceiveRedEnvelope envelope) {
        ChatMessageForNetwork network = new ChatMessageForNetwork();
        long uaId = envelope.getUAId();
        int cpyId = envelope.getCpyId();
        long currentUaId = UserSession.getUAId();
        if (uaId == currentUaId && envelope.getRangType() == 2) {
            logInfo("receive my sendRed");
            logInfo("sendUaid = " + uaId + " currentUaid = " + currentUaId);
        } else {
            network.setSenderID(uaId);
            network.setCompanyID(cpyId);
            // The sender name comes from the contact DAO first, then from the push title, then
            // from a fixed placeholder.
            String senderName = WiDbHelperMgr.getInstance().getContactDao().getContactAvatar(cpyId, uaId);
            if (TextUtils.isEmpty(senderName)) {
                String title = envelope.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // Removes a fixed phrase from the title and keeps the rest as the sender name.
                    senderName = title.replace("\u53d1\u9001\u4e86\u4e00\u4e2a\u7ea2\u5305", "");
                } else {
                    // Placeholder used when neither the contact record nor the title gives a name.
                    senderName = "\u6728\u6709\u63a8\u9001\u7684sendName";
                }
            }
            network.setSenderName(senderName);
            network.setIsReply(0);
            network.setMessageContentType(3);
            // Range type 2 becomes a group message addressed to the group id. Every other type
            // becomes a person-to-person message addressed to the current UA.
            if (envelope.getRangType() == 2) {
                network.setReceiverID(envelope.getgId());
                network.setMessageType(ChatMessageForNetwork.MSG_TYPE_G2G);
            } else {
                network.setReceiverID(UserSession.getCurrentUAId());
                network.setMessageType(ChatMessageForNetwork.MSG_TYPE_P2P);
            }
            ChatMessageForNetwork.RedEnvelope redEnvelope = new ChatMessageForNetwork.RedEnvelope();
            redEnvelope.setRpId(envelope.getRpId());
            // An empty push content falls back to the blessing string resource.
            if (!TextUtils.isEmpty(envelope.getContent())) {
                redEnvelope.setMark(envelope.getContent());
            } else {
                redEnvelope.setMark(App.getAppContext().getResources().getString(R.string.blessing));
            }
            redEnvelope.setSendID(envelope.getUAId());
            redEnvelope.setSendName(senderName);
            redEnvelope.setRpType(envelope.getRpType());
            redEnvelope.setRangType(envelope.getRangType());
            // The envelope bean is serialized to JSON and used as the message body.
            network.setMessageContent(WiJsonTools.bean2Json(redEnvelope));
            network.setCreatedTime(envelope.getCreateTime());
            ChatMessage chatMessage = new ChatMessage(network);
            chatMessage.setType(8320);
            // Each converted push gets a new message id from the session and is marked as
            // received, not sent.
            chatMessage.setMsgId(UserSession.getInstance().createMsgId());
            chatMessage.setIsSend(0);
            postChatMessage(chatMessage);
        }
    }

    private void postChatMessage(ChatMessage chatMessage) {
        if (chatMessage != null) {
            // Sets ret to "0", the value processMessage treats as success, before posting.
            chatMessage.setRet("0");
            CommunicationManager.getInstance().postMsgToControllerRecvModel(chatMessage);
        }
    }



    /**
     * Maps each delete request's sequence to the file being removed. cancelCollectFile fills it,
     * and handleDelCollectFileResult drains it.
     */
    private HashMap<String, CollectFileRequest.FileInfo> favoriteFiles = new HashMap<String, CollectFileRequest.FileInfo>();
    public int cancelCollectFile(CollectFileRequest.FileInfo file) {
        int result = 0;
       if (null == file) {
           return result;
       }

        DelCollectFileRequest request = new DelCollectFileRequest(file.getFileId());
        result = sendRequest(request);
        // Any nonzero result counts as sent here, unlike the other methods, which check for 1.
        if (result != 0) {
            showLoadingDialog(R.string.cancel_favorite, null, true);
            // The file's company id is replaced with the current user id; the reply handler uses
            // it to delete the row and to decide whether to broadcast.
            file.setCompanyId(UserManager.getInstance().getCurrentUserId());
            favoriteFiles.put(request.getSeq(), file);
        }
        return result;
    }

    /**
     * On success with a known sequence, it deletes the row by company id and file id. It
     * broadcasts only if a row was deleted and that company id still equals the current user id;
     * for example, if the current user id changed before the reply, nothing is broadcast.
     */
    private int handleDelCollectFileResult(boolean isSuccessed, String retCode, WiMessage msg) {
        if (isSuccessed  && null != msg) {
            logInfo("processDelCollectFileResult success = ");
            if (null != favoriteFiles && favoriteFiles.containsKey(msg.getSeq())) {
                CollectFileRequest.FileInfo info = favoriteFiles.get(msg.getSeq());
                if (info != null) {
                    logInfo("processDelCollectFileResult delete favorie item  = fileId=" + info.getFileId() + "fileName = "
                            + info.getfName() + "fileUrl=" + info.getUrl());
                    if (WiDbHelperMgr.getInstance().getCollectFileDao().deleteCollectFileById(info.getCompanyId(), info.getFileId()) > 0) {
                        logInfo(" delete favorie item  form DB success ");
                        UserManager manager = UserManager.getInstance();
                        if (info.getCompanyId() == manager.getCurrentUserId()) {
                            Intent resultIntent = createResultIntent(msg);
                            sendLocalBroadcast(resultIntent);
                        }
                    }
                }
            }
        } else {
            handleErrorCode(retCode, getString(R.string.delete_collect_file_failed));
        }

        // The entry is removed whatever the outcome, so failed deletions do not stay in the map.
        if (null != msg && favoriteFiles.containsKey(msg.getSeq())) {
            favoriteFiles.remove(msg.getSeq());
        }
        return 1;
    }



    /******
     * 收藏列表
     ********/
    public int downloadCollectFileList(int cpyId) {
        // Requests the favorite file list for cpyId, with no loading tip.
        DownloadCollectFileListRequest request = new DownloadCollectFileListRequest(cpyId);

        return sendRequest(request);
    }

    private int handleDownloadCollectFileListResult(boolean isSuccessed, String retCode, WiMessage msg) {

        if (isSuccessed) {
            DownloadCollectFileListResult tmpResult = (DownloadCollectFileListResult) msg;
            if (null != tmpResult) {
                DownloadCollectFileListRequest downloadRequest = (DownloadCollectFileListRequest) getPendingMessage(tmpResult);
                if (downloadRequest != null) {
                    // The list is saved under the company id from the request, and the DAO's
                    // result is only logged.
                    logInfo("processdownloadCollectFileListResult dbResult = "
                            + WiDbHelperMgr.getInstance().getCollectFileDao().saveCollectFileList(downloadRequest.getCpyId(), tmpResult));
                }
            }
            Intent resultIntent = createResultIntent(msg);
            sendLocalBroadcast(resultIntent);
        } else {
           handleErrorCode(retCode, getString(R.string.download_collect_file_list_failed));
        }

        return 1;
    }




}
