/*
 * Persists red envelope records in table_red_Envelope and maps them back into the beans used for
 * sent, received and detail views. Most save methods share one pattern: put redId and companyId in
 * a ContentValues, ask hasRecord whether that pair exists, add the other columns, then either
 * strip both keys and update by them or insert the whole map. saveEnvelopeDetail keys on redId
 * alone. Sending an envelope also builds and stores a chat message, whose id comes from the
 * per-instance messageSeq counter.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmetec.tchat.dao.RedEnvelopeDao;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.push.ReceiveRedEnvelope;
import com.melmetec.tchat.message.redenvelope.GrabRedEnvelopeResult;
import com.melmetec.tchat.message.redenvelope.QueryRecvRedEnvelopeListResult;
import com.melmetec.tchat.message.redenvelope.QueryRedEnvelopeDetailResult;
import com.melmetec.tchat.message.redenvelope.QuerySendRedEnvelopeListResult;
import com.melmetec.tchat.message.redenvelope.RedEnvelopeDetail;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.DeviceUtil;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Locale;

public class RedEnvelopeDbHelper implements RedEnvelopeDao {

    private static String TAG = RedEnvelopeDbHelper.class.getSimpleName();

    /**
     * 单聊红包
     */
    public static final int RANGE_TYPE_P2P = 1;
    /**
     * 群聊红包
     */
    public static final int RANGE_TYPE_GROUP = 2;
    /**
     * 群指定成员
     */
    public static final int RANGE_TYPE_GROUP_MEMBER = 3;

    // Local message ID sequence.
    public int messageSeq = 1;

    /**
     * Fetched from WiDbHelperMgr on every call, so no helper is held between calls.
     */
    @Override
    public WiDbHelper getDatabase() {
        return WiDbHelperMgr.getInstance().getDbHelper();
    }

    @Override
    public int update(String selection, String[] selectionArgs,
                      ContentValues values) {
        return getDatabase().updateRows("table_red_Envelope",
                values, selection, selectionArgs);
    }

    @Override
    public int saveSentEnvelope(SendRedEnvelopeResult result,
                                SendRedEnvelopeRequest request) {
        // -1 marks bad input; otherwise the result is the updated row count or the inserted row id
        // cast to int.
        int rs = -1;
        if (request == null || result == null) {
            // params error.
            logError(" params error: result == null *** ");
            return rs;
        }
        logInfo("SendRedEnvelopeRequest " + request);
        int rpId = result.getRpId();
        // The chat message is built and stored before the existence check, so each call writes a
        // chat message even when the envelope row already exists; only the UI post below depends
        // on the insert.
        final ChatMessage msg = buildSendMessage(rpId, request);
        // exist
        WiDbHelper dbHelper = null;
        boolean isexist = false;
        dbHelper = getDatabase();
        ContentValues values = new ContentValues();
        values.put("redId", rpId);
        values.put("companyId", request.getCpyId());
        isexist = dbHelper.hasRecord("table_red_Envelope",
                values);
        // fillSendValues fills and returns the same map, so values2 is values and still holds the
        // lookup keys; companyId is written again with the same cpyId.
        ContentValues values2 = fillSendValues(request, values);
        values2.put("time", result.getCreatTime());
        if (isexist) {
            // update
            values2.remove("redId");
            // Both keys come out of the map because they go in the where clause; the remaining
            // columns are the ones overwritten.
            values2.remove("companyId");
            rs = dbHelper.updateRows("table_red_Envelope",
                    values2,
                    "redId='%q' AND companyId='%q'",
                    new String[]{rpId + "", request.getCpyId() + ""});
        } else {
            // 数据不存在
            rs = (int) dbHelper.insert(
                    "table_red_Envelope", values2);
            // msg is null when rangType is none of the three range types, and then nothing is
            // posted.
            if (msg != null) {
                msg.setType(8320);
                MessageBus.getDefault().postMsgToUIModel(msg);
            }
        }
        return rs;
    }

    private ContentValues fillSendValues(SendRedEnvelopeRequest request,
                                         ContentValues values) {
        // Here companyId is the request's cpyId, whereas the grab and push handlers store the
        // current user id in that column.
        values.put("companyId", request.getCpyId());
        values.put("sendId", request.getUAId());
        values.put("rangType", request.getRangType());
        values.put("rangInfo",
                WiJsonTools.bean2Json(request.getRangInfo()));
        values.put("rpType", request.getRpType());
        values.put("totalAmount", request.getAmount());
        values.put("mark", request.getMark());
        values.put("totalAcount", request.getCount());
        return values;
    }

    private ChatMessage buildSendMessage(int rpId,
                                         SendRedEnvelopeRequest request) {
        ChatMessageForNetwork msg = new ChatMessageForNetwork();
        msg.setMessageContentType(3);
        msg.setSenderID(request.getUAId());
        ContactBaseInfor info = WiDbHelperMgr.getInstance().getContactDao()
                .getContact(UserManager.getInstance().getCurrentUserId(),
                        DeviceUtil.getUaId());
        // Stays empty when the current user's contact record for this device is missing.
        String sendName = "";
        if (info != null) {
            sendName = info.getuName();
        }
        Logger.error("xiaoming", "这里打出名称---> " + sendName + "-->" + request.toString());
        msg.setSenderName(sendName);
        msg.setCompanyID(request.getCpyId());

        ChatMessageForNetwork.RedEnvelope redMsg = new ChatMessageForNetwork.RedEnvelope();
        redMsg.setRpId(rpId);
        redMsg.setAmount(request.getAmount());
        redMsg.setRpType(request.getRpType());
        redMsg.setRangType(request.getRangType());
        redMsg.setSendName(sendName);
        redMsg.setTotalCount(request.getCount());
        redMsg.setSendID(request.getUAId());
        if (!TextUtils.isEmpty(request.getMark())) {
            redMsg.setMark(request.getMark());
        } else {
            // An empty or null mark falls back to the blessing string resource, so the envelope
            // carries text either way.
            redMsg.setMark(App.getAppContext().getResources().getString(R.string.blessing));
        }

        msg.setMessageContent(WiJsonTools.bean2Json(redMsg));

        // build
        Long sendId = request.getUAId();
        String userName = WiDbHelperMgr.getInstance().getContactDao().getContactName(UserManager.getInstance().getCurrentUserId(), sendId);

        // Sender id and company are set again and the sender name is replaced by getContactName
        // for sendId, so the name read from getContact above survives only inside the envelope
        // JSON serialized earlier.
        msg.setSenderID(request.getUAId());
        msg.setSenderName(userName);
        msg.setCompanyID(request.getCpyId());
        msg.setIsReply(0);

        ChatMessage child = null;
        // P2P envelopes go to rangInfo's rcvUAId; group and group-member envelopes go to the group
        // id. Any other rangType leaves child null, so nothing is stored and null is returned.
        if (request.getRangType() == RANGE_TYPE_P2P) {
            // 单聊红包
            msg.setReceiverID(request.getRangInfo().getrcvUAId());
            msg.setMessageType(ChatMessageForNetwork.MSG_TYPE_P2P);
            child = new ChatMessage(msg);
            child.setMsgId(nextMessageId());
            storeChatMessage(child, 1);
        } else if (request.getRangType() == RANGE_TYPE_GROUP
                || request.getRangType() == RANGE_TYPE_GROUP_MEMBER) {
            // 群红包
            msg.setReceiverID(request.getRangInfo().getgId());
            msg.setMessageType(ChatMessageForNetwork.MSG_TYPE_G2G);
            child = new ChatMessage(msg);
            child.setMsgId(nextMessageId());
            storeChatMessage(child, 1);
        }
        return child;
    }

    private int storeChatMessage(ChatMessage message, int isSendOwn) {
        logInfo("storeChatMessage");
        // Status 0 and the isSend flag are set before saving; both callers in this class pass 1,
        // and the return value is 0 in every case.
        message.setMsgStatus(0);
        message.setIsSend(isSendOwn);
        WiDbHelperMgr.getInstance().getChatMessageDao().saveMessage(message);
        return 0;
    }

    /**
     * Builds ids of the form uaId-epochSeconds-seq with seq zero-padded to four digits, e.g. uaId
     * 42, 1000 seconds and seq 7 give 42-1000-0007. messageSeq starts at 1 and is incremented
     * before use, so the first id uses 2; after 9999 it wraps to 0, printed as 0000.
     */
    protected String nextMessageId() {
        Long ownUaId = DeviceUtil.getUaId();
        synchronized (this) {
            ++messageSeq;
            if (messageSeq > 9999)
                messageSeq = 0;
        }
        return String.format(Locale.US, "%s-%d-%04d", ownUaId,
                System.currentTimeMillis() / 1000, messageSeq);
    }

    @Override
    public int saveGrabResult(int rpId, GrabRedEnvelopeResult result,
                              String msgIDGrab) {

        int rs = -1;
        // rpId 0 is rejected along with a null result.
        if (result == null || rpId == 0) {
            // params error.
            logError("updateGrebRedResult parm error");
            return rs;
        }
        // The chat message msgIDGrab gets state 1 before the table write, whatever the outcome of
        // that write.
        WiDbHelperMgr.getInstance().getChatMessageDao().updateRedEnvelopeState(msgIDGrab, 1);
        // exist
        WiDbHelper dbHelper = null;
        boolean isexist = false;
        dbHelper = getDatabase();
        ContentValues values = new ContentValues();
        int userId = UserManager.getInstance().getCurrentUserId();
        values.put("redId", rpId);
        // The user id from getCurrentUserId is stored as companyId here, matching the companyId filter
        // used by the list queries.
        values.put("companyId", userId);
        isexist = dbHelper.hasRecord("table_red_Envelope",
                values);
        // fill
        values.put("myAmount", result.getAmount());
        if (isexist) {
            // update
            values.remove("redId");
            values.remove("companyId");
            rs = dbHelper.updateRows("table_red_Envelope",
                    values,
                    "redId='%q' AND companyId='%q'",
                    new String[]{rpId + "", userId + ""});
        } else {
            // 数据不存在
            rs = (int) dbHelper.insert(
                    "table_red_Envelope", values);
        }
        return rs;
    }

    @Override
    public int saveSentEnvelopes(int companyId,
                                 QuerySendRedEnvelopeListResult result) {
        int rs = -1;
        if (result == null) {
            // params error.
            logError("updateSendRedList parm error");
            return rs;
        }
        // exist
        WiDbHelper dbHelper = null;
        boolean isexist = false;
        dbHelper = getDatabase();
        // Reset to 0 so an empty rpList returns 0; after the loop rs reflects only the last row's
        // update count or insert id.
        rs = 0;
        for (QuerySendRedEnvelopeListResult.RedEnvelopeInfo info : result.getRpList()) {
            ContentValues values = new ContentValues();
            values.put("redId", info.getRpId());
            values.put("companyId", companyId);
            isexist = dbHelper.hasRecord("table_red_Envelope",
                    values);
            // fill
            values.put("sendId", DeviceUtil.getUaId());
            values.put("totalAmount", info.getAmount());
            values.put("totalAcount", info.getCount());
            values.put("time", info.getCreateTime());
            values.put("leftAmount", info.getLeftAmount());
            values.put("leftAcount", info.getLeftCount());
            values.put("rpType", info.getRpType());
            if (isexist) {
                logInfo("updateSendRedList rpid = "
                        + values.getAsInteger("redId")
                        + " isexist");
                // update
                values.remove("redId");
                values.remove("companyId");
                rs = dbHelper.updateRows("table_red_Envelope",
                        values,
                        "redId='%q' AND companyId='%q'",
                        new String[]{info.getRpId() + "", companyId + ""});
            } else {
                // 数据不存在
                logInfo("updateSendRedList rpid = "
                        + values.getAsInteger("redId")
                        + " insert");
                rs = (int) dbHelper.insert(
                        "table_red_Envelope", values);
            }
        }
        return rs;
    }

    @Override
    public int saveReceivedEnvelopes(int companyId,
                                     QueryRecvRedEnvelopeListResult result) {
        int rs = -1;
        if (result == null) {
            // params error.
            logError("updateReceiveRedList parm error");
            return rs;
        }
        // exist
        WiDbHelper dbHelper = null;
        boolean isexist = false;
        dbHelper = getDatabase();
        rs = 0;
        for (QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo info : result.getRpList()) {
            // check exist
            ContentValues values = new ContentValues();
            values.put("redId", info.getRpId());
            values.put("companyId", companyId);
            isexist = dbHelper.hasRecord("table_red_Envelope",
                    values);
            logInfo("updateReceiveRedList isExist = " + isexist + " RED_ID = "
                    + info.getRpId());
            // fill
            values.put("sendId", info.getSenderId());
            // revId is set to this device's uaId, which is what getReceivedEnvelopes filters on.
            values.put("revId", DeviceUtil.getUaId());
            values.put("myAmount", info.getAmount());
            values.put("grabTime", info.getRpTime());
            values.put("rpType", info.getRpType());
            if (isexist) {
                // update
                values.remove("redId");
                values.remove("companyId");
                rs = dbHelper.updateRows("table_red_Envelope",
                        values,
                        "redId='%q' AND companyId='%q'",
                        new String[]{info.getRpId() + "", companyId + ""});
            } else {
                // 数据不存在
                rs = (int) dbHelper.insert(
                        "table_red_Envelope", values);
            }
        }
        return rs;
    }

    @Override
    public int saveEnvelopeDetail(int rpId, QueryRedEnvelopeDetailResult result) {
        int rs = -1;
        if (result == null) {
            // params error.
            logError("updateRedDetail parm error");
            return rs;
        }
        // exist
        WiDbHelper dbHelper = getDatabase();
        boolean isexist = false;
        ContentValues values = new ContentValues();
        // Only redId is the key here, so an update touches every row with this redId whatever its
        // companyId, and an insert creates a row without a companyId value.
        values.put("redId", rpId);
        isexist = dbHelper.hasRecord("table_red_Envelope",
                values);
        // fill
        values.put("totalAmount", result.getAmountAll());
        values.put("totalAcount", result.getCount());
        values.put("leftAcount", result.getLeftCount());
        // The grabber list is stored as JSON and parsed back with jsonToList in cursorToDetail.
        values.put("grabList",
                WiJsonTools.bean2Json(result.getUserList()));
        if (isexist) {
            // update
            values.remove("redId");
            rs = dbHelper.updateRows("table_red_Envelope",
                    values, "redId='%q'", new String[]{rpId + ""});
        } else {
            // 数据不存在
            rs = (int) dbHelper.insert(
                    "table_red_Envelope", values);
        }
        return rs;
    }

    @Override
    public QueryRedEnvelopeDetailResult getEnvelopeDetail(int redId) {
        // queryRedEnvelopeDetail returns a RedEnvelopeDetail, which this method hands out as its
        // QueryRedEnvelopeDetailResult supertype.
        return this.queryRedEnvelopeDetail(redId);
    }

    public RedEnvelopeDetail queryRedEnvelopeDetail(int redid) {
        logInfo("QueryRedEnvelopeDetailResult : " + redid);
        WiDbHelper testHelper = getDatabase();
        // Filters on redId alone, the same key saveEnvelopeDetail uses.
        Cursor cursor = testHelper.query(
                "table_red_Envelope", null,
                "redId='%q'", new String[]{redid + ""},
                null, null, null);
        return cursorToDetail(cursor);
    }

    private RedEnvelopeDetail cursorToDetail(Cursor cursor) {
        // Never returns null: with no rows the bean keeps its defaults, and with several matching
        // rows each one overwrites the fields, so the last row read wins.
        RedEnvelopeDetail msg = new RedEnvelopeDetail();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // set
                    msg.setAmountAll(cursor.getInt(cursor
                            .getColumnIndex("totalAmount")));
                    msg.setCount(cursor.getInt(cursor
                            .getColumnIndex("totalAcount")));
                    String userList = cursor.getString(cursor
                            .getColumnIndex("grabList"));
                    msg.setSendID(cursor.getLong(cursor
                            .getColumnIndex("sendId")));
                    msg.setCompanyID(cursor.getInt(cursor
                            .getColumnIndex("companyId")));
                    msg.setMarks(cursor.getString(cursor
                            .getColumnIndex("mark")));
                    msg.setRedType(cursor.getInt(cursor
                            .getColumnIndex("rpType")));
                    msg.setLeftAmount(cursor.getInt(cursor
                            .getColumnIndex("leftAmount")));
                    msg.setLeftCount(cursor.getInt(cursor
                            .getColumnIndex("leftAcount")));
                    msg.setRedEnresponseTime(cursor.getLong(cursor
                            .getColumnIndex("time")));
                    msg.setUserList(WiJsonTools.jsonToList(userList,
                            QueryRedEnvelopeDetailResult.UserInfo.class));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return msg;
    }

    @Override
    public QuerySendRedEnvelopeListResult getSentEnvelopes() {
        logInfo("QuerySendRedEnvelopeListResult");
        WiDbHelper testHelper = getDatabase();
        // Only rows whose sendId is this device's uaId and whose companyId equals the current user
        // id are returned.
        Cursor cursor = testHelper.query(
                "table_red_Envelope", null,
                "sendId='%q' AND companyId='%q'", new String[]{
                        DeviceUtil.getUaId() + "",
                        UserManager.getInstance().getCurrentUserId() + ""}, null, null,
                null);
        return cursorToSendList(cursor);
    }

    private QuerySendRedEnvelopeListResult cursorToSendList(Cursor cursor) {
        QuerySendRedEnvelopeListResult msg = new QuerySendRedEnvelopeListResult();
        ArrayList<QuerySendRedEnvelopeListResult.RedEnvelopeInfo> rpList = new ArrayList<QuerySendRedEnvelopeListResult.RedEnvelopeInfo>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // set
                    QuerySendRedEnvelopeListResult.RedEnvelopeInfo info = new QuerySendRedEnvelopeListResult.RedEnvelopeInfo();
                    int reqId = cursor.getInt(cursor
                            .getColumnIndex("redId"));
                    int rpType = cursor.getInt(cursor
                            .getColumnIndex("rpType"));
                    int creatTime = cursor.getInt(cursor
                            .getColumnIndex("time"));
                    int amount = cursor.getInt(cursor
                            .getColumnIndex("totalAmount"));
                    int leftAmount = cursor.getInt(cursor
                            .getColumnIndex("leftAmount"));
                    int count = cursor.getInt(cursor
                            .getColumnIndex("totalAcount"));
                    int leftCount = cursor.getInt(cursor
                            .getColumnIndex("leftAcount"));
                    int sendId = cursor.getInt(cursor
                            .getColumnIndex("sendId"));
                    info.setAmount(amount);
                    info.setCount(count);
                    info.setCreateTime(creatTime);
                    info.setLeftAmount(leftAmount);
                    info.setRpId(reqId);
                    info.setRpType(rpType);
                    info.setLeftCount(leftCount);
                    // The sender name is looked up in contacts for each row; an empty result
                    // leaves senderName unset.
                    String name = WiDbHelperMgr
                            .getInstance()
                            .getContactDao()
                            .getContactName(
                                    UserManager.getInstance().getCurrentUserId(),
                                    sendId);
                    if (!TextUtils.isEmpty(name)) {
                        info.setSenderName(name);
                    }
                    rpList.add(info);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        msg.setRpList(rpList);
        return msg;
    }

    @Override
    public QueryRecvRedEnvelopeListResult getReceivedEnvelopes() {
        logInfo("QueryRecvRedEnvelopeListResult");
        WiDbHelper testHelper = getDatabase();
        int userId = UserManager.getInstance().getCurrentUserId();
        // Rows need revId equal to this device's uaId, which in this class only
        // saveReceivedEnvelopes writes, and companyId equal to the current user id.
        Cursor cursor = testHelper.query(
                "table_red_Envelope", null,
                "revId='%q' AND companyId='%q'", new String[]{
                        DeviceUtil.getUaId() + "", userId + ""}, null, null,
                null);
        return cursorToRecvList(cursor);
    }

    private QueryRecvRedEnvelopeListResult cursorToRecvList(Cursor cursor) {
        QueryRecvRedEnvelopeListResult msg = new QueryRecvRedEnvelopeListResult();
        ArrayList<QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo> rpList = new ArrayList<QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // set
                    QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo info = new QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo();
                    // These columns mirror the ones saveReceivedEnvelopes fills: redId, rpType,
                    // grabTime, myAmount and sendId.
                    int reqId = cursor.getInt(cursor
                            .getColumnIndex("redId"));
                    int rpType = cursor.getInt(cursor
                            .getColumnIndex("rpType"));
                    int rpTime = cursor.getInt(cursor
                            .getColumnIndex("grabTime"));
                    int amount = cursor.getInt(cursor
                            .getColumnIndex("myAmount"));
                    int senderId = cursor.getInt(cursor
                            .getColumnIndex("sendId"));
                    info.setAmount(amount);
                    info.setRpTime(rpTime);
                    info.setRpId(reqId);
                    info.setRpType(rpType);
                    info.setSenderId(senderId);
                    rpList.add(info);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        msg.setRpList(rpList);
        return msg;
    }

    /**
     * 从网络移动下来的红包消息持久化到数据库
     */
    @Override
    public int saveReceivedEnvelope(ReceiveRedEnvelope redAlert) {
        int rs = -1;
        if (redAlert == null) {
            logInfo("updateReceiveRed null");
            return rs;
        }
        logInfo("updateReceiveRed receive " + redAlert.toString());
        int redID = redAlert.getRpId();
        // exist
        WiDbHelper dbHelper = null;
        boolean isexist = false;
        dbHelper = getDatabase();
        ContentValues values = new ContentValues();
        values.put("redId", redID);
        // the current user's id, as saveGrabResult and the list queries key the row
        values.put("companyId", UserManager.getInstance().getCurrentUserId());
        isexist = dbHelper.hasRecord("table_red_Envelope",
                values);
        // fill
        values.put("sendId", redAlert.getUAId());
        values.put("rangType", redAlert.getRangType());
        values.put("time", redAlert.getCreateTime());
        values.put("rpType", redAlert.getRpType());
        values.put("title", redAlert.getTitle());
        values.put("mark", redAlert.getContent());
        if (isexist) {
            // update
            values.remove("redId");
            values.remove("companyId");
            rs = dbHelper.updateRows("table_red_Envelope",
                    values,
                    "redId='%q' AND companyId='%q'",
                    new String[]{redID + "", UserManager.getInstance().getCurrentUserId() + ""});
        } else {
            // 数据不存在
            rs = (int) dbHelper.insert(
                    "table_red_Envelope", values);
        }
        return rs;
    }

    @Override
    public int queryMsgIdByRedId(int rpId) {
        logInfo("queryMsgIDByRedID : " + rpId);
        WiDbHelper testHelper = getDatabase();

        Cursor cursor = testHelper.query(
                "table_red_Envelope",
                new String[]{"redId"},
                "redId='%q'", new String[]{rpId + ""},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    cursor.getInt(cursor
                            .getColumnIndex("redId"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return -1;
    }

    private void logInfo(String message) {
        Logger.debug(TAG, "[DbHelper_RedEnvelope] " + message);
    }

    private void logError(String message) {
        Logger.debug(TAG, "[DbHelper_RedEnvelope] " + message);
    }
}
