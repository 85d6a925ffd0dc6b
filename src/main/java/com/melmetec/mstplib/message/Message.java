/*
 * Holds one chat message and converts it to and from JSON text. Its parts are sender, receivers,
 * group, chat type, priority, timing, push type, bodies and custom attributes. Setters and the
 * add/put helpers fill it, and check validates the routing fields and then every body. toJson
 * writes the wire string, and parseJsonToObj builds a new Message from such a string. Bodies are
 * written by each MessageBody.toJson and read back through MessageBody.parseJsonToObj. Custom
 * attributes travel as an array of key/value objects, not as a plain JSON map.
 */
package com.melmetec.mstplib.message;

import android.text.TextUtils;
import android.util.Log;

import com.melmetec.mstplib.ErrorCode;
import com.melmetec.mstplib.MstpException;
import com.melmetec.mstplib.util.JniLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息类
 */
public class Message {
    private static final String TAG = Message.class.getSimpleName();

    private static final String ATTR_MSGID = "msgId"; //消息id
    /**
     * Only parseJsonToObj reads this key; toJson does not write seqId.
     */
    private static final String ATTR_SEQID = "seqId";//离线消息唯一标识
    private static final String ATTR_FROM = "from"; // 发送人账号
    private static final String ATTR_TOS = "mstpIdList"; // 接收人账号列表
    private static final String ATTR_GROUPID = "groupId"; // 群id
    private static final String ATTR_CHAT_TYPE = "chatType"; //会话类型
    private static final String ATTR_PRIORITY = "priority"; // 消息等级
    private static final String ATTR_NEED_REPLY = "needReply"; // 消息是否需要回复
    private static final String ATTR_EXP_TIME = "expTime"; // 消息过期时间
    private static final String ATTR_TIMESTAMP = "timestamp"; // 时间戳
    private static final String ATTR_PUSH_TYPE = "pushType"; // 桌面推送类型
    private static final String ATTR_BODIES = "bodies"; //消息体对象
    private static final String ATTR_EXT_ATTRS = "extAttrs"; // 自定义属性
    private static final String ATTR_GROUP_VERSION = "version"; //群版本
    private static final String ATTR_GROUP_MEMBER_COUNT = "groupMemberCount"; //群成员数量

    /**
     * 属性对象（名/值匹配）
     */
    private static final String FIELD_ATTR_KEY = "key";
    /**
     * Each custom attribute becomes one object with these two keys, e.g. entry k=v becomes
     * {"key":"k","value":"v"}.
     */
    private static final String FIELD_ATTR_VALUE = "value";

    private String msgId;
    private String from;
    /**
     * Order matters: getTo and the P2P rule in check both use index 0, and addTo and setTo keep
     * the entries free of duplicates.
     */
    private List<String> tos;
    private String groupId;
    /**
     * These defaults stay in place when parseJsonToObj finds no chatType or priority key in the
     * input.
     */
    private ChatType chatType = ChatType.P2P;
    private MessagePriority priority = MessagePriority.NORMAL;
    private boolean needReply;
    private long expTime;
    private long timestamp;
    private int pushType;
    private List<MessageBody> bodies;
    /**
     * Created lazily by putExtAttr as a HashMap, so the order of its entries in toJson output is
     * not fixed.
     */
    private Map<String, String> extAttrs;
    private String groupVersion;
    private int groupMemberCount;

    /**
     * Filled only by parseJsonToObj, straight into the field.
     */
    private long seqId; // 离线消息唯一标识

    /* 桌面推送的类型 */

    public static final int PUSHTYPE_APNS = 1;

    /**
     * 返回消息id
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * 设置消息id
     *
     * @param msgId
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * 返回发送人
     */
    public String getFrom() {
        return from;
    }

    /**
     * 设置发送人
     *
     * @param from 设置发送人
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * 返回接收人
     */
    public List<String> getTos() {
        return tos;
    }

    /**
     * 设置接收人
     *
     * @param tos 设置接收人
     */
    public void setTos(List<String> tos) {
        this.tos = tos;
    }

    /**
     * 返回第一个接收人
     */
    public String getTo() {
        // Returns null both when tos was never set and when it is empty.
        if (this.tos == null || this.tos.size() == 0)
            return null;

        return this.tos.get(0);
    }

    /**
     * 设置第一个接收人
     *
     * @param to
     */
    public void setTo(String to) {
        if (this.tos == null)
            this.tos = new ArrayList<String>();

        // An existing receiver is not moved to the front, e.g. tos ["7","8"] then setTo("8")
        // leaves ["7","8"] and getTo still returns "7".
        if (!this.tos.contains(to))
            this.tos.add(0, to);
    }

    /**
     * 添加接收人
     *
     * @param to
     */
    public void addTo(String to) {
        if (this.tos == null)
            this.tos = new ArrayList<String>();

        // Duplicates are skipped, so parsing ["5","5","6"] through this method yields ["5","6"].
        if (!this.tos.contains(to)) {
            this.tos.add(to);
        }
    }

    /**
     * 返回群id
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * 设置群id
     *
     * @param groupId
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 返回会话类型
     */
    public ChatType getChatType() {
        return chatType;
    }

    /**
     * 设置会话类型
     *
     * @param chatType
     */
    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /**
     * 返回消息优先级
     */
    public MessagePriority getPriority() {
        return priority;
    }

    /**
     * 设置消息优先级
     *
     * @param priority
     */
    public void setPriority(MessagePriority priority) {
        this.priority = priority;
    }

    /**
     * 返回消息是否需要回复
     */
    public boolean isNeedReply() {
        return needReply;
    }

    /**
     * 设置消息是否需要回复
     *
     * @param needReply
     */
    public void setNeedReply(boolean needReply) {
        this.needReply = needReply;
    }

    /**
     * 返回消息过期时间
     */
    public long getExpTime() {
        return expTime;
    }

    /**
     * 设置消息过期时间
     *
     * @param expTime
     */
    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    /**
     * 返回时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置时间戳
     *
     * @param timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 返回桌面推送类型
     */
    public int getPushType() {
        return pushType;
    }

    /**
     * 设置桌面推送类型
     *
     * @param pushType
     */
    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    /**
     * 返回消息体内容
     */
    public List<MessageBody> getBodies() {
        return bodies;
    }

    /**
     * 设置消息体内容
     *
     * @param bodies
     */
    public void setBodies(List<MessageBody> bodies) {
        this.bodies = bodies;
    }

    /**
     * 添加消息体
     *
     * @param body
     */
    public void addMessageBody(MessageBody body) {
        // A null body is ignored instead of being stored.
        if (body == null)
            return;

        if (bodies == null)
            bodies = new ArrayList<MessageBody>();

        // Uses the body's equals through contains, so adding the same instance twice stores it
        // once.
        if (!bodies.contains(body)) {
            bodies.add(body);
        }
    }

    /**
     * 返回自定义属性
     */
    public Map<String, String> getExtAttrs() {
        return extAttrs;
    }

    /**
     * 设置自定义属性
     *
     * @param extAttrs
     */
    public void setExtAttrs(Map<String, String> extAttrs) {
        this.extAttrs = extAttrs;
    }

    /**
     * 添加自定义属性
     *
     * @param attr
     * @param value
     */
    public void putExtAttr(String attr, String value) {
        // A repeated key replaces the earlier value.
        if (this.extAttrs == null)
            this.extAttrs = new HashMap<String, String>();
        this.extAttrs.put(attr, value);
    }

    /**
     * 返回群版本
     */
    public String getGroupVersion() {
        return groupVersion;
    }

    /**
     * 设置群版本
     *
     * @param groupVersion
     */
    public void setGroupVersion(String groupVersion) {
        this.groupVersion = groupVersion;
    }

    /**
     * 返回群成员数量
     */
    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    /**
     * 设置群成员数量
     *
     * @param groupMemberCount
     */
    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    /**
     * 检查填充信息是否有误
     *
     * @throws MstpException
     */
    public void check() throws MstpException {
        // A P2P message needs exactly one receiver whose text parses as a long of at least 1, e.g.
        // "0", "abc" or two receivers all fail.
        if (this.chatType == ChatType.P2P) {
            if (this.tos == null || this.tos.size() != 1 || TextUtils.isEmpty(this.tos.get(0)))
                throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "tos is error");
            try {
                // MstpException thrown inside the try is not a NumberFormatException, so it passes
                // through the catch unchanged.
                if (Long.valueOf(this.tos.get(0)) < 1)
                    throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "tos is invalid");
            } catch (NumberFormatException e) {
                throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "tos is invalid");
            }
            // Any non-null groupId fails here, even an empty string.
            if (this.groupId != null)
                throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "groupId is not null");
        } else if (this.chatType == ChatType.GROUP) {
            // A group message needs a groupId that parses as a long of at least 1; receivers are
            // optional.
            if (TextUtils.isEmpty(this.groupId))
                throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "groupId is null or empty");
            try {
                if (Long.valueOf(this.groupId) < 1)
                    throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "groupId is invalid");
            } catch (NumberFormatException e) {
                throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "groupId is invalid");
            }
            if (this.tos != null && !this.tos.isEmpty()) {
                for (String to : this.tos) {
                    try {
                        // Each listed receiver must also be numeric and at least 1; a null entry
                        // makes Long.valueOf throw NumberFormatException, reported as invalid.
                        if (Long.valueOf(to) < 1)
                            throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "tos is invalid");
                    } catch (NumberFormatException e) {
                        throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "tos is invalid");
                    }
                }
            }
        } else {
            // Any other value, including a null chatType, is rejected.
            throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "chatType is invalid");
        }

        // Bodies are checked only after the routing rules pass, so a routing error is reported
        // first.
        List<MessageBody> bodies = this.getBodies();
        if (bodies == null || bodies.isEmpty())
            throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "bodies is null or empty");

        for (MessageBody body : bodies) {
            // Each body applies its own subclass rules, e.g. VideoMessageBody needs a positive
            // duration.
            body.check();
        }
    }

    /**
     * 获取消息接收者
     */
    public String getReceiver() {
        // Builds a display string, e.g. groupId "9" and tos ["1","2"] give "9(1,2)"; with neither
        // set the result is "null(null)".
        String to = null;
        if (tos != null && tos.size() > 0) {
            to = TextUtils.join(",", tos);
        }
        return groupId + "(" + to + ")";
    }

    /**
     * 转换为Json字符串
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // Empty optional strings and empty lists are left out of the JSON instead of being
            // written blank.
            if (!TextUtils.isEmpty(msgId)) {
                json.put(ATTR_MSGID, msgId);
            }
            json.put(ATTR_FROM, from);
            if (tos != null && !tos.isEmpty()) {
                JSONArray to_array = new JSONArray();
                for (String to : tos) {
                    to_array.put(to);
                }
                json.put(ATTR_TOS, to_array);
            }
            if (!TextUtils.isEmpty(groupId)) {
                json.put(ATTR_GROUPID, groupId);
            }
            // These six keys are always written, even at their zero or false values.
            json.put(ATTR_CHAT_TYPE, chatType.value());
            json.put(ATTR_PRIORITY, priority.value());
            json.put(ATTR_NEED_REPLY, needReply);
            json.put(ATTR_EXP_TIME, expTime);
            json.put(ATTR_TIMESTAMP, timestamp);
            json.put(ATTR_PUSH_TYPE, pushType);
            // The bodies key is written only if at least one body produced a non-null JSON object.
            if (bodies != null && !bodies.isEmpty()) {
                JSONArray body_array = new JSONArray();
                for (MessageBody body : bodies) {
                    JSONObject jsonObject = body.toJson();
                    if (jsonObject != null) {
                        body_array.put(jsonObject);
                    }
                }
                if (body_array.length() != 0) {
                    json.put(ATTR_BODIES, body_array);
                }
            }
            // Written as an array of {"key","value"} objects rather than a JSON map.
            if (extAttrs != null && !extAttrs.isEmpty()) {
                JSONArray att_array = new JSONArray();
                Iterator<Map.Entry<String, String>> it = extAttrs.entrySet().iterator();
                while (it.hasNext()) {
                    JSONObject att_json = new JSONObject();
                    Map.Entry<String, String> me = it.next();
                    att_json.put(FIELD_ATTR_KEY, me.getKey());
                    att_json.put(FIELD_ATTR_VALUE, me.getValue());
                    att_array.put(att_json);
                }
                json.put(ATTR_EXT_ATTRS, att_array);
            }
            if (!TextUtils.isEmpty(groupVersion)) {
                json.put(ATTR_GROUP_VERSION, groupVersion);
            }
            // A count of zero or below is left out.
            if (groupMemberCount > 0) {
                json.put(ATTR_GROUP_MEMBER_COUNT, groupMemberCount);
            }
        } catch (JSONException e) {
            // Any JSON failure returns null instead of a partial string.
            return null;
        }
        String result = json.toString();
        JniLog.debug("[%s][toJson]%s\n", TAG, result);
        return result;
    }

    /**
     * Json字符串转对象
     *
     * @param json
     */
    public static Message parseJsonToObj(String json) {
        // Logs the raw input before any checks, so empty input is logged as well.
        Log.d(TAG, "[parseJsonToObj]" + json);
        if (TextUtils.isEmpty(json)) {
            Log.e(TAG, "json string is empty");
            return null;
        }

        try {
            JSONObject ojb = new JSONObject(json);
            Message message = new Message();
            if (ojb.has(ATTR_MSGID)) {
                message.setMsgId(ojb.getString(ATTR_MSGID));
            }
            if (ojb.has(ATTR_FROM)) {
                message.setFrom(ojb.getString(ATTR_FROM));
            }
            // A tos value that is not an array throws JSONException, and the whole parse then
            // returns null.
            if (ojb.has(ATTR_TOS)) {
                JSONArray to_json = ojb.getJSONArray(ATTR_TOS);
                for (int i = 0; i < to_json.length(); i++) {
                    String to = to_json.getString(i);
                    message.addTo(to);
                }

            }
            if (ojb.has(ATTR_GROUPID)) {
                message.setGroupId(ojb.getString(ATTR_GROUPID));
            }
            if (ojb.has(ATTR_CHAT_TYPE)) {
                message.setChatType(ChatType.valueOf(ojb.getInt(ATTR_CHAT_TYPE)));
            }
            if (ojb.has(ATTR_PRIORITY)) {
                // MessagePriority.valueOf returns null for numbers other than 0 and 1, leaving
                // priority null.
                message.setPriority(MessagePriority.valueOf(ojb.getInt(ATTR_PRIORITY)));
            }
            if (ojb.has(ATTR_NEED_REPLY)) {
                message.setNeedReply(ojb.getBoolean(ATTR_NEED_REPLY));
            }
            if (ojb.has(ATTR_EXP_TIME)) {
                message.setExpTime(ojb.getLong(ATTR_EXP_TIME));
            }
            if (ojb.has(ATTR_TIMESTAMP)) {
                message.setTimestamp(ojb.getLong(ATTR_TIMESTAMP));
            }
            if (ojb.has(ATTR_PUSH_TYPE)) {
                message.setPushType(ojb.getInt(ATTR_PUSH_TYPE));
            }
            if (ojb.has(ATTR_BODIES)) {
                JSONArray body_json_array = ojb.getJSONArray(ATTR_BODIES);
                for (int i = 0; i < body_json_array.length(); i++) {
                    // getString turns each body object into its JSON text, which
                    // MessageBody.parseJsonToObj then parses again.
                    String body_str = body_json_array.getString(i);
                    MessageBody body = MessageBody.parseJsonToObj(body_str);
                    // A body that cannot be parsed, or whose type has no subclass, is dropped
                    // while the rest of the message is kept.
                    if (body != null) {
                        message.addMessageBody(body);
                    }
                }
            }
            if (ojb.has(ATTR_EXT_ATTRS)) {
                JSONArray attr_json_array = ojb.getJSONArray(ATTR_EXT_ATTRS);
                for (int i = 0; i < attr_json_array.length(); i++) {
                    JSONObject attr_json = attr_json_array.getJSONObject(i);
                    // An entry without both key and value throws JSONException, which makes the
                    // whole message null.
                    String key = attr_json.getString(FIELD_ATTR_KEY);
                    String value = attr_json.getString(FIELD_ATTR_VALUE);
                    message.putExtAttr(key, value);
                }

            }
            if (ojb.has(ATTR_SEQID)) {
                message.seqId = ojb.getLong(ATTR_SEQID);
            }
            if (ojb.has(ATTR_GROUP_VERSION)) {
                message.groupVersion = ojb.getString(ATTR_GROUP_VERSION);
            }
            if (ojb.has(ATTR_GROUP_MEMBER_COUNT)) {
                message.groupMemberCount = ojb.getInt(ATTR_GROUP_MEMBER_COUNT);
            }
            return message;
        } catch (JSONException e) {
            // Any type mismatch in a present key ends here, so callers get null rather than a
            // partly filled message.
            Log.e(TAG, "JSONException: " + e);
            return null;
        }
    }
}
