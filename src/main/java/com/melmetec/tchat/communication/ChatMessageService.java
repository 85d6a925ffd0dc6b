/*
 * Connects the app's chat layer to MstpClient in both directions. Outgoing requests arrive as
 * android.os.Message objects wrapping a CommunicationModelMessage; chat messages and
 * burn-after-read acks are built into SDK Messages and sent, while downloads, uploads, read
 * receipts and revokes are passed to FileService or to client calls. Each request the client
 * accepts (not upload or download) is saved in CommunicationMsgCacheMap under the id the client
 * returned. The onProgress, onFail and onSuccess callbacks look that entry up, post a result event
 * through CommunicationManager, and remove it. Incoming messages go into a temporary database
 * before they are posted, except those whose sender is the app server id read from the cached
 * token. processChatMSG and onSendMessageResult both lock this instance, so a result callback on
 * another thread waits until the chat send's cache entry and database row are written.
 */
package com.melmetec.tchat.communication;

import android.text.TextUtils;

import com.melmetec.mstplib.ErrorCode;
import com.melmetec.mstplib.MessageListener;
import com.melmetec.mstplib.MessageSendCallback;
import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.MstpException;
import com.melmetec.mstplib.httprequest.MimeType;
import com.melmetec.mstplib.message.AudioMessageBody;
import com.melmetec.mstplib.message.ChatType;
import com.melmetec.mstplib.message.FileMessageBody;
import com.melmetec.mstplib.message.ImageMessageBody;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.MessageBody;
import com.melmetec.mstplib.message.MessagePriority;
import com.melmetec.mstplib.message.MessageType;
import com.melmetec.mstplib.message.TextMessageBody;
import com.melmetec.tchat.communication.constants.CommunicationConstants;
import com.melmetec.tchat.communication.constants.CommunicationMsgCacheMap;
import com.melmetec.tchat.communication.constants.CommunicationRequestToResultMap;
import com.melmetec.tchat.communication.constants.MessageParam;
import com.melmetec.tchat.communication.constants.MessageStatus;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LocalFilePolicy;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageFiredAckRequest;
import com.melmetec.tchat.message.chat.ChatMessageFiredAckResult;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.AudioContent;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.FileContent;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.ImageContent;
import com.melmetec.tchat.message.chat.SendChatMessageResult;
import com.melmetec.tchat.message.chat.SendHasReadMsgRequest;
import com.melmetec.tchat.message.chat.SendHasReadMsgResult;
import com.melmetec.tchat.message.chat.SendRevokeMsgRequest;
import com.melmetec.tchat.message.chat.SendRevokeMsgResult;
import com.melmetec.tchat.message.file.FileDownloadRequest;
import com.melmetec.tchat.message.file.FileUploadRequest;
import com.melmetec.tchat.message.model.AppTerminalPlatformMessage;
import com.melmetec.tchat.message.model.CommunicationModelMessage;
import com.melmetec.tchat.message.model.SDKModelData;
import com.melmetec.tchat.message.model.TempDbChatMsg;
import com.melmetec.tchat.message.push.ReceiveMsgStatusChange;
import com.melmetec.tchat.message.push.ReceiveUploadProgress;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Single shared handler. It acts as the client's receive listener and send callback, and it also
 * carries out send requests handed over by handleCommunicaitonSDKModelMessage.
 */
public class ChatMessageService implements MessageListener, MessageSendCallback, CommunicationConstants {
    /**
     * Client used for every send and for the sender's own mstp id. getInstatnce swaps it when a
     * different client is passed.
     */
    private MstpClient mClient = null;
    private static ChatMessageService instance = null;
    /**
     * Filled lazily by onMessageRecv from the cached token. While it is null, equals(null) is
     * false, so no sender counts as the app server.
     */
    private String appServerMstpId = null;

    private ChatMessageService(MstpClient mclient) {
        this.mClient = mclient;
    }

    /**
     * Returns the one instance and creates it on the first call. A later call with another client
     * only replaces mClient; appServerMstpId and everything in the message cache are kept.
     */
    public static ChatMessageService getInstatnce(MstpClient mclient) {
        if (instance == null) {
            instance = new ChatMessageService(mclient);
        } else {
            if (instance.mClient != mclient)
                instance.mClient = mclient;
        }
        return instance;
    }

    @Override
    public void onProgress(String msgId, int progress) {
        // Progress is forwarded as the client reports it; no range check is made here.
        logd("MessageSendCallback-->onProgress,msgId = +" + msgId
                + ", progress = " + progress);
        onUploadProgressEvent(msgId, progress);
    }

    @Override
    public void onFail(String msgId, int reason) {
        // The failure reason becomes the sendResult code. ERR_DUPLICATE_LOGIN is handled there
        // before any cache lookup.
        logd("MessageSendCallbac-->onFail,msgID = " + msgId + " ,reason = "
                + reason);
        onSendMessageResult(msgId, reason, null);

    }

    @Override
    public void onSuccess(String msgId, Message msg) {
        // Result 0 means success. msg is passed on so getFileId can read the uploaded attachment
        // id from its bodies.
        logd("MessageSendCallbac-->onSuccess,msgID = " + msgId);
        onSendMessageResult(msgId, 0, msg);
    }

    /**
     * 获取消息的附件id
     */
    public String getFileId(String msgId, Message msg) {
        // Two sources are tried. First, the cache entry's type code, which processChatMSG set to
        // the content type (1 image, 2 audio, 4 file, as in getChatSDKMsg), selects the first
        // AUDIO, FILE or IMAGE body of msg, whose file id is read. msg must be non-null for those
        // types; onSendMessageResult calls this only on success. If no cache entry exists, msgType
        // stays 0 and the result is null.
        String fileId = null;
        int msgType = 0;
        MessageStatus msgStatus = CommunicationMsgCacheMap.get(msgId);
        if (msgStatus != null) {
            msgType = StringUtils.parseInt(msgStatus.getMsgParam()
                    .getTypeCode());
            if (msgType == 1
                    || msgType == 2
                    || msgType == 4) {
                if (msg.getBodies() != null) {
                    for (MessageBody body : msg.getBodies()) {
                        if (body.getMsgType() == MessageType.AUDIO
                                || body.getMsgType() == MessageType.FILE
                                || body.getMsgType() == MessageType.IMAGE) {
                            fileId = ((FileMessageBody) body).getFileId();
                            break;
                        }
                    }
                }
            }
        }

        // 如果发送成功没有获取到地址，那么去数据库查询
        if (msgType == 4 && TextUtils.isEmpty(fileId)) {
            ChatMessage chatMsg = WiDbHelperMgr.getInstance().getChatMessageDao()
                    .getMessage(msgId);
            if (chatMsg != null) {
                FileContent content = (FileContent) WiJsonTools.json2BeanObject(
                        chatMsg.getMessageContent(),
                        ChatMessageForNetwork.FileContent.class);
                if (content == null) {
                    // Content that does not parse as FileContent gives null rather than a partial
                    // result.
                    return null;
                }

                fileId = content.getFileID();
            }
        }

        logd("getFileId url = " + fileId);
        return fileId;
    }

    public void handleCommunicaitonSDKModelMessage(
            final android.os.Message message) {
        // message.obj must hold a CommunicationModelMessage. The flag decides whether the request
        // is wrapped into an SDK message carrying the platform JSON, or handled as a plain
        // WiMessage request.
        CommunicationModelMessage model = (CommunicationModelMessage) message.obj;
        SDKModelData sdkModelData = model.getSdkModelData();
        if (sdkModelData.isbNeedInstallPlatformMessage()) {
            handlePlatformMsgSend(model.getSendType(), sdkModelData);
        } else {
            handleWiMessageSend(model.getSendType(), sdkModelData.getMessage());
        }
    }

    /**
     * sendType 2 sends a chat message and 14 sends a burn-after-read ack. Any other value is only
     * logged.
     */
    private void handlePlatformMsgSend(int sendType, SDKModelData sdkModelData) {
        logd("handlePlatformMsgSend" + sendType);
        switch (sendType) {
        case 2:
            logd("EVENT_SEND_CHAT_MESSAGE");
            processChatMSG(sdkModelData);
            break;
        case 14:
            processFireChatMsgAckSend(sdkModelData);
            break;
        default: {
            logd("unkown message event " + "msg = " + sdkModelData);
        }
        }
    }

    /**
     * Types 3 and 4 hand the request to FileService, built with this service's client. Types 11
     * and 12 send a read receipt or a revoke. Unknown types are dropped without a log.
     */
    private void handleWiMessageSend(int sendType, WiMessage msg) {
        switch (sendType) {
        case 3: {
            logd("EVENT_DOWNLOAD_ATTACHMENT_MESSAGE");
            FileDownloadRequest fileDownLoadRequest = (FileDownloadRequest) msg;
            FileService.getInstatnce(mClient).doFileDownload(
                    fileDownLoadRequest);
        }
            break;
        case 4: {
            FileUploadRequest fileUploadRequest = (FileUploadRequest) msg;
            FileService.getInstatnce(mClient).doFileUpload(fileUploadRequest);
        }
            break;
        case 11:
            processSendHasReadMsg((SendHasReadMsgRequest) msg);
            break;
        case 12:
            processSendRevokeMsg((SendRevokeMsgRequest) msg);
            break;
        default:
            break;
        }
    }

    /**
     * Messages from the app server skip the temp database. Among the others, only P2P and GROUP
     * chat messages are stored. A store result below zero stops the message before it reaches the
     * controller, and false is returned. getFrom must be non-null.
     */
    private boolean handleRecevSingleMsg(Message msg) {
        logd("onMessageRecv single msg ,msgId = " + msg.getMsgId()
                + ", start storeTODB ");

        // 如果是appServer过来的消息，则不用缓存数据库计算状态
        if (!msg.getFrom().equals(appServerMstpId)) {
            // 判断是不是聊天消息然后存储到数据库
            if (msg.getChatType() == ChatType.P2P
                    || msg.getChatType() == ChatType.GROUP) {
                logd("onMessageRecv msgId = " + msg.getMsgId()
                        + ", start storeTODB ");
                if (storeChatMsgToTempDb(msg) < 0) {
                    logd("onMessageRecv msgId = " + msg.getMsgId()
                            + ", storeTODB fail");
                    return false;
                }
            }
        }

        CommunicationManager.getInstance().postMsgToControllerRecvModel(msg);
        logd("onMessageRecv msgId = " + msg.getMsgId()
                + " , send to control model. ");
        return true;
    }

    /**
     * Removes app-server messages from msgList in place, posting each one on its own through
     * handleRecevSingleMsg. The same list object, now holding only the other messages, is
     * returned.
     */
    private List<Message> getValidChatMsg(List<Message> msgList) {
        Iterator<Message> iterator = msgList.iterator();
        while (iterator.hasNext()) {
            Message message = iterator.next();
            if (message.getFrom().equals(appServerMstpId)) {
                handleRecevSingleMsg(message);
                iterator.remove();
            }
        }
        return msgList;
    }

    /**
     * A one-element list takes the single-message path. For a batch, the app-server messages are
     * posted first, one by one, and the rest are stored together and posted as one list. For
     * example, in three messages where one comes from the app server, that one is posted alone,
     * and the other two go through one saveTempMessages call and one post. Unlike the single path,
     * the batch path does not check chat type here.
     */
    private boolean handleRecevMsgList(List<Message> msgList) {

        boolean sendResult = false;
        if (msgList.size() <= 1) {
            sendResult = handleRecevSingleMsg(msgList.get(0));
        } else {
            // 如果是appServer过来的消息，则不用缓存数据库计算状态
            List<Message> validMsg = getValidChatMsg(msgList);
            if (validMsg.size() > 0) {
                // 判断是不是聊天消息然后存储到数据库
                int storeResult = storeChatMsgToTempDb(validMsg);
                if (storeResult >= 0) {
                    CommunicationManager.getInstance()
                            .postMsgToControllerRecvModel(validMsg);
                    sendResult = true;
                }
            } else {
                // Every message in the batch came from the app server and was already posted, so
                // nothing is left to store and the call counts as handled.
                sendResult = true;
            }
        }
        return sendResult;
    }

    @Override
    public boolean onMessageRecv(List<Message> msgList) {
        logd("onMessageRecv msg size = " + msgList.size());

        // 获取app-server的mstpId
        if (appServerMstpId == null
                && MemoryCache.getInstance().getValue("token") != null) {
            appServerMstpId = ((Token) MemoryCache.getInstance().getValue(
                    "token")).getAppId();
        }

        return handleRecevMsgList(msgList);
    }

    @Override
    public void onMessageStatus(String msgId, com.melmetec.mstplib.message.MessageStatus status,
            String from, List<String> list, String groupId) {
        // 已读消息处理
        logd(" myReceListener onMessageStatus-->msgID = " + msgId + " status "
                + status.value());
        // Only READ and REVOKE status changes reach the controller, carrying the sender, the group
        // id and ret "0". Any other status is only logged.
        if (status == com.melmetec.mstplib.message.MessageStatus.READ
                || status == com.melmetec.mstplib.message.MessageStatus.REVOKE) {
            ReceiveMsgStatusChange event = new ReceiveMsgStatusChange(msgId,
                    status, groupId, from);
            event.setRet("0");
            CommunicationManager.getInstance().postMsgToControllerRecvModel(
                    event);
        }
    }

    /**
     * Returns -1 when no message converts to a TempDbChatMsg, and otherwise the DAO's
     * saveTempMessages result. A garbage collection is requested after every call, even when
     * nothing was saved.
     */
    public int storeChatMsgToTempDb(List<Message> msgList) {
        int saveResult = -1;
        ArrayList<TempDbChatMsg> arrayList = new ArrayList<TempDbChatMsg>();
        for (Message msg : msgList) {
            TempDbChatMsg dbChatMsg = TempDbChatMsg.getTempDbChatMsg(msg);
            if (dbChatMsg != null) {
                arrayList.add(dbChatMsg);
            }
        }

        if (arrayList.size() > 0) {
            saveResult = WiDbHelperMgr.getInstance().getTempChatMessageDao()
                    .saveTempMessages(arrayList);
            arrayList.clear();
        }
        System.gc();

        return saveResult;
    }

    public int storeChatMsgToTempDb(Message msg) {
        // Whatever getTempDbChatMsg returns is saved directly. handleRecevSingleMsg treats a
        // result below zero as failure.
        TempDbChatMsg dbChatMsg = TempDbChatMsg.getTempDbChatMsg(msg);
        int saveResult = WiDbHelperMgr.getInstance().getTempChatMessageDao()
                .saveTempMessage(dbChatMsg);
        return saveResult;
    }

    /**
     * Progress is reported only for sends still in the cache. The target of the cached entry holds the
     * local file path saved by processChatMSG.
     */
    public void onUploadProgressEvent(String msgId, int progress) {
        // Progress for ids not in the cache, or whose entry was already removed by
        // onSendMessageResult, is dropped.
        MessageStatus status = CommunicationMsgCacheMap.get(msgId);
        if (status == null) {
            logd("onUploadMessageAttachmentProgressEvent-->msgStatus is null...");
            return;
        }
        String path = status.getMsgParam().getTarget();
        logd("onUploadMessageAttachmentProgressEvent");

        ReceiveUploadProgress event = new ReceiveUploadProgress();
        event.setRet("0");
        // Seq and message id come from the cache entry, so the event matches the original send
        // request, not just the client's id.
        event.setSeq(status.getSeq());
        event.setMsgID(status.getMsgID());
        event.setProgress(progress);
        event.setFilePath(path);
        CommunicationManager.getInstance()
                .postMsgToControllerRecvModel(event);
    }

    /**
     * Only processChatMSG puts a ChatMessage into the entry's obj, and only for group messages. So
     * only a group message this user sent with isReply 1 gets an unread count of 0 and the sent
     * message attached to its result. This must run before onSendMessageResult removes the entry.
     */
    private void setUnreadInforInChatResult(SendChatMessageResult sendChatResult,
            String msgId) {
        // 判断是否群消息并且当前聊天消息是否回执消息
        MessageStatus messageStatus = CommunicationMsgCacheMap.get(msgId);
        if (messageStatus != null && messageStatus.getMsgParam().getObj() != null) {
            ChatMessage hasSendChatMsg = (ChatMessage) messageStatus
                    .getMsgParam().getObj();
            if(hasSendChatMsg.isSendMsg() && hasSendChatMsg.isGroupMsg() && hasSendChatMsg.getIsReply() == 1){
                sendChatResult.setSaveChatMsgUnreadCount(0);
                sendChatResult.setHasSendChatMsg(hasSendChatMsg);
            }
        }
    }

    public void sendChatResult(String msgId, int sendResult, String seq,
            long rowId, String fileUrl, String encryptStr,
            ChatMessageForNetwork msgFor) {
        // Result codes read here: 0 for success, 4 for still sending, 3 for failure.
        // processChatMSG passes the stored message status (4 or 3) as the result.
        if (sendResult == 0) {
            logd("sendChatResult " + msgId + ", send success!");
        } else if (sendResult == 4) {
            if (msgFor != null)
                logd("sendChatResult messageID = " + msgId
                        + " sending..., msgContent = "
                        + msgFor.getMessageContent());
            else
                logd("sendChatResult messageID = " + msgId + " sending...");
        } else if (sendResult == 3) {
            logd("sendChatResult messageID = " + msgId + " send fail!");
        } else {
            logd("sendChatResult messageID = " + msgId + " sendResult = "
                    + sendResult);
        }

        // A sending result is posted only while a cache entry exists. processChatMSG saves that
        // entry, under the same lock, before it posts status 4. A failed send (status 3) has no
        // entry and is still posted.
        if (sendResult == 4) {
            if (CommunicationMsgCacheMap.get(msgId) == null) {
                return;
            }
        }

        SendChatMessageResult event = new SendChatMessageResult();
        if (msgId != null) {
            event.setMessageId(msgId);
        }
        if (sendResult == 0) {
            // The unread information is attached only on success, reading the entry that
            // onSendMessageResult removes afterwards.
            setUnreadInforInChatResult(event, msgId);
        }
        event.setResult(sendResult);
        event.setSeq(seq);
        event.setRet("0");
        // rowId is 0 on the callback path and the saved row's id on the processChatMSG path.
        // fileUrl is set only for a successful chat callback.
        event.setRowId(rowId);
        event.setFileURL(fileUrl);
        event.setEncryptContent(encryptStr);
        CommunicationManager.getInstance()
                .postMsgToControllerRecvModel(event);
    }

    public void onSendMessageResult(String msgId, int sendResult, Message msg) {
        logd("onSendMessageEvent " + msgId + ", sendResult = " + sendResult);
        // A duplicate login sets bind status 5 and rebroadcasts the SDK status. This happens
        // before the lock and cache lookup, so the message's cache entry stays in place.
        if (sendResult == ErrorCode.ERR_DUPLICATE_LOGIN) {
            CommunicationManager.getInstance().setSdkBindStatus(5);
            CommunicationManager.getInstance().sendSDKStatus(null, null);
            return;
        }
        MessageStatus status;
        // This shares the lock with processChatMSG. A callback arriving during a chat send waits
        // until the send's cache entry and database row are written.
        synchronized (this) {
            status = CommunicationMsgCacheMap.get(msgId);
            // An id that was never cached, or that was handled and removed earlier, is ignored.
            // That includes upload, download and failed sends.
            if (status == null) {
                logd("onSendMessageEvent-->msgStatus is null... +messageID = "
                        + msgId);
                return;
            }

            if (status != null) {
                logd("onSendMessageEvent + type = 0x"
                        + Integer.toHexString(status.getMsgType()));
                // The switch runs on the request type stored in the cache. Types 128 and 129 are
                // chat types from setCustomSdkInfor, 130 and 131 are routed to the read and revoke
                // results, and 136 is the fire-ack type checked by getFiredMsgAckSDKMsg.
                switch (status.getMsgType()) {
                case 128:
                case 129:
                    String url = null;
                    if (sendResult == 0) {
                        url = getFileId(msgId, msg);
                    }
                    // The cache keeps no row id or encrypted content, so 0 and null are posted.
                    // The file id is looked up only on success.
                    sendChatResult(msgId, sendResult, status.getSeq(), 0, url,
                            null, null);
                    break;
                case 130:
                    sendHasReadMsgResult(status, sendResult);
                    break;
                case 131:
                    sendRevokeMsgResult(status, sendResult);
                    break;
                // A burn-after-read ack posts ack result 1 on success and 2 on failure.
                case 136:
                    if (sendResult == 0) {
                        sendFireMsgAckSucessResult(status);
                    } else {
                        // A failed ack is built from the cache entry: the target holds the
                        // original message id, and the type code string is parsed back to the
                        // operate type.
                        ChatMessageFiredAckResult failAck = new ChatMessageFiredAckResult();
                        failAck.setRet("0");
                        failAck.setSeq(status.getSeq());
                        failAck.setSendAckResult(2);
                        failAck.setMessageID(status.getMsgParam().getTarget());
                        failAck.setOperateType(StringUtils.parseInt(status
                                .getMsgParam().getTypeCode()));
                        CommunicationManager.getInstance()
                                .postMsgToControllerRecvModel(failAck);
                    }
                    break;
                default: {
                    // 请求失败，返回客户端
                    if (sendResult != 0) {
                        sendWiMessage(status.getMsgType(),
                                String.valueOf(sendResult));
                    }
                }
                }
                // Removal comes last, because getFileId and setUnreadInforInChatResult still read
                // the entry while the result is built. After removal, a repeated callback for the
                // id is ignored.
                CommunicationMsgCacheMap.remove(msgId);
            }
        }
    }

    /**
     * If the platform message is missing or the SDK message cannot be built, a failed record is
     * stored with a time-based id, outside the lock. Otherwise sending, saving the record, caching
     * and posting all happen under one lock.
     */
    private void processChatMSG(SDKModelData sdkModelData) {
        boolean sendResult = true;
        String messageID = null;
        AppTerminalPlatformMessage appTerminalPlatformMessage = sdkModelData
                .getAppTerminalPlatformMessage();
        WiMessage requestMsg = sdkModelData.getMessage();

        if (appTerminalPlatformMessage == null) {
            generateFailChatMsg(requestMsg);
            return;
        }

        Message sdkMsgInfo = getChatSDKMsg(requestMsg,
                appTerminalPlatformMessage);
        if (sdkMsgInfo == null) {
            loge("生成msgSDK失败 " + requestMsg);
            generateFailChatMsg(requestMsg);
            return;
        }
        // Built before the lock from the outgoing request. The send result and the ids are filled
        // in below.
        ChatMessage chatMsgBean = new ChatMessage(
                (ChatMessageForNetwork) requestMsg);
        // 发送、入库和缓存保存在同一把锁内完成
        synchronized (this) {
            try {
                // When sendMessage throws, messageID stays null, and that null id is what the
                // record is saved with, along with status 3.
                messageID = mClient.sendMessage(sdkMsgInfo);
            } catch (MstpException e) {
                sendResult = false;
                e.printStackTrace();
                loge("mstp send fail  errorCode = " + e.getErrorCode() + "/n"
                        + e.getMessage());
            }

            logd("Send message " + sendResult + ", messageId="
                    + sdkMsgInfo.getMsgId());

            String filePath = ((ChatMessageForNetwork) requestMsg)
                    .getFilePath();
            chatMsgBean.setIsSend(1);
            chatMsgBean.setMsgId(messageID);
            chatMsgBean.setMsgTime(TimeUtils.formatNow("yyyyMMdd HH:mm:ss"));
            if (sendResult) {
                chatMsgBean.setMsgStatus(4);

                // 当发送成功后，将该消息加入发送缓存中
                MessageParam param = new MessageParam(filePath,
                        String.valueOf(chatMsgBean.getMessageContentType()));
                if (chatMsgBean.isGroupMsg()) {
                    param.setObj(chatMsgBean);
                }
                // The cache key is the id the client returned, which the send callbacks pass back.
                // The stored type is the bean's chat type, and onSendMessageResult switches on it.
                MessageStatus msgStatus = new MessageStatus(
                        chatMsgBean.getMsgId(), chatMsgBean.getType(),
                        chatMsgBean.getSeq(), param);
                CommunicationMsgCacheMap.saveMsgStatus(msgStatus);
            } else {

                chatMsgBean.setMsgStatus(3);
            }
            // The record is saved before the post, and the posted row id is read from the bean
            // after saveMessage returns.
            saveMessageToDB(chatMsgBean, null);
            sendChatResult(chatMsgBean.getMsgId(),
                    chatMsgBean.getMsgStatus(), chatMsgBean.getSeq(),
                    chatMsgBean.getRowId(), null,
                    chatMsgBean.getSimpleEncryptContent(),
                    (ChatMessageForNetwork) requestMsg);
        }
    }

    public void saveMessageToDB(ChatMessage msg, String newSeq) {
        WiDbHelperMgr.getInstance().getChatMessageDao().saveMessage(msg);
    }

    private Message getFiredMsgAckSDKMsg(WiMessage fireMsgAck,
            AppTerminalPlatformMessage appTerminalPlatformMessage) {
        Message msg = null;
        // Returns null when the client is missing, when the request type is not 136, or when the
        // receiver's mstp id is empty. In every other case a P2P message to that receiver is
        // returned.
        Message msgSDKMsgInfo = new Message();
        if (mClient == null) {
            loge("getChatSDKMsg mClient null  ");
            return msg;
        }
        msgSDKMsgInfo.setFrom(mClient.getUserInfo().getMstpId());
        if (fireMsgAck.getType() == 136) {
            ChatMessageFiredAckRequest ackMsg = (ChatMessageFiredAckRequest) fireMsgAck;
            // The chat id is mapped to the peer's mstp id. It is added as recipient before the
            // empty check, but a message with an empty id is never returned.
            String mstpId = CommunicationManager.getInstance().getMstpID(
                    ackMsg.getChatID());
            msgSDKMsgInfo.setChatType(ChatType.P2P);
            msgSDKMsgInfo.addTo(mstpId);
            if (!TextUtils.isEmpty(mstpId)) {
                msgSDKMsgInfo.setPriority(MessagePriority.NORMAL);
                msgSDKMsgInfo.setNeedReply(false);
                msgSDKMsgInfo.setExpTime(120L);
                msgSDKMsgInfo.setTimestamp(System.currentTimeMillis());
                msgSDKMsgInfo.setPushType(1);
                TextMessageBody textMsgBody = new TextMessageBody(
                        MimeType.TEXT_PLAIN.toString(),
                        WiJsonTools
                                .bean2Json(appTerminalPlatformMessage));
                // The only body is the platform message serialized as plain-text JSON.
                msgSDKMsgInfo.addMessageBody(textMsgBody);
                msgSDKMsgInfo.putExtAttr("PTId", 1 + "");

                msg = msgSDKMsgInfo;
            }
        }
        return msg;
    }

    /**
     * 根据聊天内容获取SDK消息体 获取sdk消息体失败会返回null
     */
    private Message getChatSDKMsg(WiMessage wiMsg,
            AppTerminalPlatformMessage appTerminalPlatformMessage) {
        Message msg = null;
        if (mClient == null) {
            loge("getChatSDKMsg mClient null  ");
            return msg;
        }

        Message msgSDKMsgInfo = new Message();
        ChatMessageForNetwork chatMessage = (ChatMessageForNetwork) wiMsg;
        // 默认设置消息
        if (TextUtils.isEmpty(setCustomSdkInfor(msgSDKMsgInfo,
                (ChatMessageForNetwork) wiMsg, appTerminalPlatformMessage))) {
            logd("查询mstpId失败");
            return null;
        }
        // Content type 1 is image, 2 audio and 4 file. These builders return false when the
        // content JSON does not parse, and then null is returned. Any other type is sent as text,
        // which always succeeds.
        switch (chatMessage.getMessageContentType()) {
        case 1:
            if (setImgSDKMsg(msgSDKMsgInfo, chatMessage,
                    appTerminalPlatformMessage)) {
                msg = msgSDKMsgInfo;
            }
            break;
        case 2:
            if (setAudioSDKMsg(msgSDKMsgInfo, chatMessage,
                    appTerminalPlatformMessage)) {
                msg = msgSDKMsgInfo;
            }
            break;
        case 4:
            if (setFileSDKMsg(msgSDKMsgInfo, chatMessage,
                    appTerminalPlatformMessage)) {
                msg = msgSDKMsgInfo;
            }
            break;
        default: {
            setTxtSDKMsg(msgSDKMsgInfo, chatMessage,
                    appTerminalPlatformMessage);
            msg = msgSDKMsgInfo;
        }
        }

        return msg;
    }

    /**
     * 设置消息的标识
     */
    private void setMsgId(String msgId, ChatMessageForNetwork chatMsg,
            Message msgInfo) {
        // 1.数字形式的msgId不加入发送,将其置空
        if (StringUtils.parseLong(msgId) != 0)
            chatMsg.setMsgId(null);
        // 2.非转发的消息沿用该msgId发送
        else if (chatMsg.getIsForward() != 1)
            msgInfo.setMsgId(msgId);
    }

    private String setCustomSdkInfor(Message msgInfo,
            ChatMessageForNetwork chatMsg,
            AppTerminalPlatformMessage appTerminalPlatformMessage) {

        // The message id is handled before routing. A forwarded message never passes its id to the
        // SDK message.
        String msgId = chatMsg.getMsgId();
        if (!TextUtils.isEmpty(msgId)) {
            // 设置消息id
            setMsgId(msgId, chatMsg, msgInfo);
        }

        msgInfo.setFrom(mClient.getUserInfo().getMstpId());
        String mstpId = "";
        // 单聊消息
        if (chatMsg.getType() == 128) {
            mstpId = CommunicationManager.getInstance().getMstpID(
                    chatMsg.getReceiverID());
            msgInfo.setChatType(ChatType.P2P);
            msgInfo.addTo(mstpId);
        } else if (chatMsg.getType() == 129) {
            mstpId = CommunicationSDK.getInstance().getGroupMstpId(
                    (int) chatMsg.getReceiverID());
            msgInfo.setChatType(ChatType.GROUP);
            msgInfo.setGroupId(mstpId);
            // 处理是群的@的Mstptoid
            if (chatMsg.getMessageAtType() == 2
                    || chatMsg.getMessageAtType() == 3) {
                //解析消息@的联系人
                long id = StringUtils.parseLong(chatMsg.getValidReceivers());
                if(id != 0) {
                    msgInfo.addTo(CommunicationManager.getInstance()
                            .getMstpID(id));
                }
            }
        }

        // 获取到mstpId后设置发送属性
        if (!TextUtils.isEmpty(mstpId)) {
            msgInfo.setPriority(MessagePriority.NORMAL);
            msgInfo.setNeedReply(false);
            msgInfo.setExpTime(120L);
            msgInfo.setTimestamp(System.currentTimeMillis());
            msgInfo.setPushType(1);
        }
        return mstpId;
    }

    private boolean setImgSDKMsg(Message msgInfo,
            ChatMessageForNetwork chatMsg,
            AppTerminalPlatformMessage appTerminalPlatformMessage) {
        // Content that does not parse as ImageContent fails the build.
        ImageContent content = (ImageContent) WiJsonTools.json2BeanObject(
                chatMsg.getMessageContent(), ImageContent.class);

        ImageMessageBody imgBody = null;
        if (content == null) {
            return false;
        } else {
            String fileId = null;
            // 转发的消息已有fileID时不再添加图片附件
            if (chatMsg.getIsForward() == 1)
                fileId = content.getFileID();

            if (TextUtils.isEmpty(fileId)) {
                imgBody = new ImageMessageBody(
                        MimeType.getMimeType(content.getFileName()),
                        content.getFileName());
                imgBody.setFileName(CacheDirs
                        .getCacheFileName(content.getFileName()));
                // The local path in the content's file name gives the size. For a file that does
                // not exist, File.length returns 0.
                imgBody.setSize(new File(content
                        .getFileName()).length());
                // Thumbnail policy and encryption flag both come from the default chat image
                // policy.
                imgBody
                        .setImagePolicy(LocalFilePolicy
                                .getDefaultChatImgThumbFilePolicy()
                                .getImagePolicy());
                imgBody
                        .setEncrypt(LocalFilePolicy
                                .getDefaultChatImgThumbFilePolicy()
                                .isEncrypt());
            }

            // The platform JSON body is always added first, and the attachment after it, if there
            // is one.
            TextMessageBody textMsgBody = new TextMessageBody(
                    MimeType.TEXT_PLAIN.toString(),
                    WiJsonTools.bean2Json(appTerminalPlatformMessage));
            msgInfo.addMessageBody(textMsgBody);
            if (imgBody != null) {
                msgInfo.addMessageBody(imgBody);
            }
            msgInfo.putExtAttr("PTId", 4 + "");

            return true;
        }
    }

    private boolean setAudioSDKMsg(Message msgInfo,
            ChatMessageForNetwork chatMsg,
            AppTerminalPlatformMessage appTerminalPlatformMessage) {
        // Audio always attaches the local file, with no forward or fileID check. The duration
        // string is parsed by TimeUtils.
        AudioContent content = (AudioContent) WiJsonTools.json2BeanObject(
                chatMsg.getMessageContent(), AudioContent.class);
        if (content == null) {
            return false;
        } else {
            AudioMessageBody audioMsgBody = new AudioMessageBody(
                    MimeType.getMimeType(content.getFileName()),
                    content.getFileName());
            audioMsgBody.setFileName(CacheDirs.getCacheFileName(content
                    .getFileName()));
            audioMsgBody.setSize(new File(content.getFileName())
                    .length());
            audioMsgBody
                    .setDuration(TimeUtils.parseDuration(content.getDuration()));

            TextMessageBody textMsgBody = new TextMessageBody(
                    MimeType.TEXT_PLAIN.toString(),
                    WiJsonTools.bean2Json(appTerminalPlatformMessage));

            msgInfo.addMessageBody(textMsgBody);
            msgInfo.addMessageBody(audioMsgBody);
            msgInfo.putExtAttr("PTId", 2 + "");
            return true;
        }
    }

    private boolean setFileSDKMsg(Message msgInfo,
            ChatMessageForNetwork chatMsg,
            AppTerminalPlatformMessage appTerminalPlatformMessage) {
        FileMessageBody fileBody = null;
        FileContent content = (FileContent) WiJsonTools.json2BeanObject(
                chatMsg.getMessageContent(), FileContent.class);

        if (content == null) {
            return false;
        } else {
            // The file attachment is skipped whenever the content already has a fileID, with or
            // without the forward flag. getFileId reads that id back from the database in this
            // case.
            if (TextUtils.isEmpty(content.getFileID())) {
                fileBody = new FileMessageBody(
                        MimeType.getMimeType(content.getFileName()),
                        content.getFileName());
                fileBody.setFileName(CacheDirs
                        .getCacheFileName(content.getFileName()));
                fileBody.setSize(new File(content
                        .getFileName()).length());
            }

            TextMessageBody textMsgBody = new TextMessageBody(
                    MimeType.TEXT_PLAIN.toString(),
                    WiJsonTools.bean2Json(appTerminalPlatformMessage));
            msgInfo.addMessageBody(textMsgBody);
            if (fileBody != null) {
                msgInfo.addMessageBody(fileBody);
            }
            msgInfo.putExtAttr("PTId", 5 + "");
            return true;
        }

    }

    /**
     * A text message carries only the platform JSON body, tagged PTId 1 like the burn-after-read
     * ack.
     */
    private void setTxtSDKMsg(Message msgInfo,
            ChatMessageForNetwork chatMsg,
            AppTerminalPlatformMessage appTerminalPlatformMessage) {
        TextMessageBody textMsgBody = new TextMessageBody(
                MimeType.TEXT_PLAIN.toString(),
                WiJsonTools.bean2Json(appTerminalPlatformMessage));
        msgInfo.addMessageBody(textMsgBody);
        msgInfo.putExtAttr("PTId", 1 + "");
    }

    /**
     * Runs without the instance lock. A missing platform message, a build failure, a thrown
     * exception or a null returned id each posts an ack result of 2 at once, and nothing is
     * cached.
     */
    private void processFireChatMsgAckSend(SDKModelData sdkModelData) {
        boolean sendResult = true;
        AppTerminalPlatformMessage appTerminalPlatformMessage = sdkModelData
                .getAppTerminalPlatformMessage();
        ChatMessageFiredAckRequest requestMsg = (ChatMessageFiredAckRequest) sdkModelData
                .getMessage();

        if (appTerminalPlatformMessage == null) {
            sendFireMsgAckFailResult(2, requestMsg);
            return;
        }

        Message sdkMsgInfo = getFiredMsgAckSDKMsg(requestMsg,
                appTerminalPlatformMessage);
        if (sdkMsgInfo == null) {
            loge("processFireChatMsgAckSend-->getFiredMsgAckSDKMsg fail!");
            sendFireMsgAckFailResult(2, requestMsg);
            return;
        }

        try {
            String messageID = mClient.sendMessage(sdkMsgInfo);
            if (messageID == null) {
                sendResult = false;
            }
        } catch (MstpException e) {
            sendResult = false;
            e.printStackTrace();
        }

        // 判断发送结果
        if (sendResult) {
            // The target holds the original message id and the type code the operate type.
            // sendFireMsgAckSucessResult reads both back when the success callback arrives.
            MessageParam param = new MessageParam(
                    requestMsg.getMessageID(),
                    requestMsg.getOperateType() + "");
            // Keyed by the id on the SDK message object. The stored request type is 136, because
            // getFiredMsgAckSDKMsg returns null for any other type, so the callback lands in case
            // 136.
            MessageStatus msgStatus = new MessageStatus(
                    sdkMsgInfo.getMsgId(), requestMsg.getType(),
                    requestMsg.getSeq(), param);
            CommunicationMsgCacheMap.saveMsgStatus(msgStatus);
        } else {
            sendFireMsgAckFailResult(2, requestMsg);
            return;
        }
    }

    /**
     * Sends a read receipt for one message. The cache key is the id returned by the client, and
     * The target keeps the id being acknowledged for the result event. On MstpException nothing is
     * cached or posted.
     */
    private void processSendHasReadMsg(SendHasReadMsgRequest requestMsg) {
        // The request acknowledges exactly one message id.
        ArrayList<String> msgIds = new ArrayList<String>();
        msgIds.add(requestMsg.getMsgId());
        try {
            String messageId;
            // 群消息更新状态需要带上群组信息
            if (requestMsg.isGroup()) {
                // The group id string is parsed to a group number and mapped to the group's mstp
                // id, which the client needs for a group read receipt.
                int groupNo = StringUtils.parseInt(requestMsg
                        .getGroupId());
                String groupMstpId = CommunicationSDK.getInstance()
                        .getGroupMstpId(groupNo);
                messageId = mClient.haveReadMessage(msgIds,
                        requestMsg.getMstpId(), groupMstpId);
            } else {
                messageId = mClient.haveReadMessage(msgIds,
                        requestMsg.getMstpId());
            }

            logd("processSendHasReadMsg-->msgId = " + messageId
                    + ",has read msgInfor = " + requestMsg);
            // 保存请求缓存
            MessageStatus messageStatus = new MessageStatus(messageId,
                    requestMsg.getType(), requestMsg.getSeq(),
                    new MessageParam(requestMsg.getMsgId(), null));
            CommunicationMsgCacheMap.saveMsgStatus(messageStatus);
        } catch (MstpException e) {
            loge("processSendHasReadMsg " + e.getMessage());
        }
    }

    /**
     * Follows the same pattern as the read receipt. A group revoke uses the group's mstp id, and a
     * P2P revoke uses the peer's mstp id. If the client throws, nothing is cached or posted, so
     * the caller gets no result event.
     */
    private void processSendRevokeMsg(SendRevokeMsgRequest requestMsg) {
        logd("processSendRevokeMsg 撤销消息处理");
        try {
            String messageId;
            // 群消息需要带上群组信息
            if (requestMsg.isGroup()) {
                int groupNo = StringUtils.parseInt(requestMsg
                        .getGroupId());
                String groupMstpId = CommunicationSDK.getInstance()
                        .getGroupMstpId(groupNo);
                messageId = mClient.revokeGroupMessage(
                        requestMsg.getMsgId(), groupMstpId);
            } else {
                messageId = mClient.revokeMessage(
                        requestMsg.getMsgId(), requestMsg.getMstpId());
            }

            logd("processSendRevokeMsg-->msgId = " + messageId
                    + ",has read msgInfor = " + requestMsg);
            // 保存请求缓存
            MessageStatus messageStatus = new MessageStatus(messageId,
                    requestMsg.getType(), requestMsg.getSeq(),
                    new MessageParam(requestMsg.getMsgId(), null));
            CommunicationMsgCacheMap.saveMsgStatus(messageStatus);
        } catch (MstpException e) {
            loge("processSendRevokeMsg " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Used before anything is cached, so the fields come straight from the request, which must be
     * a ChatMessageFiredAckRequest. The ack result is always 2.
     */
    private void sendFireMsgAckFailResult(int failResult,
            WiMessage wiMsg) {
        ChatMessageFiredAckResult sendResult = new ChatMessageFiredAckResult();
        sendResult.setRet("0");
        sendResult.setSeq(wiMsg.getSeq());
        sendResult.setSendAckResult(2);
        sendResult.setMessageID(((ChatMessageFiredAckRequest) wiMsg)
                .getMessageID());
        sendResult.setOperateType(((ChatMessageFiredAckRequest) wiMsg)
                .getOperateType());
        CommunicationManager.getInstance().postMsgToControllerRecvModel(
                sendResult);
    }

    /**
     * Reads back the entry saved by processFireChatMsgAckSend. For example, operate type 3, stored
     * as "3", is parsed back to 3. The ack result is 1.
     */
    private void sendFireMsgAckSucessResult(MessageStatus msgStatus) {
        ChatMessageFiredAckResult sendResult = new ChatMessageFiredAckResult();
        sendResult.setRet("0");

        sendResult.setMessageID(msgStatus.getMsgParam().getTarget());
        sendResult.setSendAckResult(1);

        sendResult.setSeq(msgStatus.getSeq());
        sendResult.setOperateType(StringUtils.parseInt(msgStatus
                .getMsgParam().getTypeCode()));
        CommunicationManager.getInstance().postMsgToControllerRecvModel(
                sendResult);
    }

    /**
     * Keeps the raw send result and maps it to a send status: 0 on success, 1 for any other code.
     * For example, reason 7 gives status 1 with result 7.
     */
    private void sendHasReadMsgResult(MessageStatus msgStatus, int sendResult) {
        SendHasReadMsgResult sendHasReadResult = new SendHasReadMsgResult(
                msgStatus.getMsgParam().getTarget(), sendResult);
        sendHasReadResult.setRet("0");
        if (sendResult == 0) {
            sendHasReadResult.setSendStatus(0);
        } else {
            sendHasReadResult
                    .setSendStatus(1);

        }
        CommunicationManager.getInstance().postMsgToControllerRecvModel(
                sendHasReadResult);
    }

    /**
     * Same mapping as the read result, keyed by the revoked message id held in the target.
     */
    private void sendRevokeMsgResult(MessageStatus msgStatus, int sendResult) {
        SendRevokeMsgResult sendRevokeResult = new SendRevokeMsgResult(
                msgStatus.getMsgParam().getTarget(), sendResult);
        sendRevokeResult.setRet("0");
        if (sendResult == 0) {
            sendRevokeResult.setSendStatus(0);
        } else {
            sendRevokeResult
                    .setSendStatus(1);

        }
        CommunicationManager.getInstance().postMsgToControllerRecvModel(
                sendRevokeResult);
    }

    /**
     * The request type is mapped to its result event type. A mapping of 0 means there is no result
     * event, so nothing is posted. ret carries the failure code as a string.
     */
    private void sendWiMessage(int msgType, String ret) {
        if (ret == null)
            return;

        if (CommunicationRequestToResultMap.get(msgType) != 0) {
            int eventType = CommunicationRequestToResultMap
                    .get(msgType);
            if (eventType != 0) {
                WiMessage sendMessage = new WiMessage(eventType);
                sendMessage.setRet(ret);
                CommunicationManager.getInstance()
                        .postMsgToControllerRecvModel(
                                sendMessage);
            }
        }
    }

    /**
     * 处理发送失败的聊天消息
     */
    public void handleFailChatMsg(ChatMessageForNetwork chatMsg) {
        if (chatMsg != null) {
            // The id is the current time in milliseconds as a decimal string. A null message is
            // ignored. Unlike generateFailChatMsg, isSend is not set here.
            long messageId = System.currentTimeMillis();
            ChatMessage msgBean = new ChatMessage(chatMsg);
            msgBean.setMsgStatus(3);

            msgBean.setMsgId(messageId + "");
            msgBean.setMsgTime(TimeUtils
                    .formatNow("yyyyMMdd HH:mm:ss"));

            String msgId = messageId + "";
            saveMessageToDB(msgBean, null);
            sendChatResult(msgId, 3,
                    msgBean.getSeq(), msgBean.getRowId(), null,
                    msgBean.getSimpleEncryptContent(), chatMsg);
        }
    }

    /**
     * 生成发送失败消息
     */
    public void generateFailChatMsg(WiMessage requestMsg) {
        // requestMsg must be a ChatMessageForNetwork. The record is marked as sent by this user,
        // saved with status 3, and posted as a failed result with no cache entry.
        logd("generateFailChatMsg");
        long messageId = System.currentTimeMillis();
        ChatMessage chatMessage = new ChatMessage(
                (ChatMessageForNetwork) requestMsg);

        chatMessage.setMsgStatus(3);
        chatMessage.setMsgId(messageId + "");
        chatMessage.setMsgTime(TimeUtils
                .formatNow("yyyyMMdd HH:mm:ss"));
        chatMessage.setIsSend(1);
        saveMessageToDB(chatMessage, null);
        sendChatResult(chatMessage.getMsgId(),
                3,
                chatMessage.getSeq(), chatMessage.getRowId(), null,
                chatMessage.getSimpleEncryptContent(),
                (ChatMessageForNetwork) requestMsg);
    }

    /**
     * Every log line uses the same tag and prefix, so both log levels can be filtered together.
     */
    private static void logd(String string) {
        Logger.debug("CommunicationTAG", "[CommunicationService] " + string);
    }

    private static void loge(String string) {
        Logger.error("CommunicationTAG", "[CommunicationService] " + string);
    }
}
