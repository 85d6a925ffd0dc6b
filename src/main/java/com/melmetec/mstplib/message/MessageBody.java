/*
 * Base of all message bodies, which are written as a JSON object with msgType, mimeType, cmdCode,
 * text and extInfo keys. Subclasses provide the mime type, the command code and the content text
 * through the abstract methods. parseJsonToObj reads msgType first, lets newInstance pick the
 * subclass, and then fills the mime type, command code, content and extInfo in that order.
 * setFieldFromPbContent hands the content to setContentField as a JSON object when it parses as
 * one, or as a plain string otherwise.
 */
package com.melmetec.mstplib.message;

import android.text.TextUtils;

import com.melmetec.mstplib.MstpException;
import com.melmetec.mstplib.util.JniLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天内容基类
 */
public abstract class MessageBody implements Serializable {
    private static final long serialVersionUID = 3347019513201018445L;
    private static final String TAG = MessageBody.class.getSimpleName();
    private static final String ATTR_MSTTYPE = "msgType"; // 消息体类型
    private static final String ATTR_MIMETYPE = "mimeType"; // 消息体类型子类型
    private static final String ATTR_CMDCODE = "cmdCode"; // 自定义消息指令码
    /**
     * Every subclass's content travels under this single key, whatever the body type.
     */
    private static final String ATTR_CONTENT = "text"; //消息主体
    private static final String ATTR_EXTINFO = "extInfo"; // 自定义扩展
    /**
     * The protected keys are names used inside a subclass's own content object, e.g.
     * VideoMessageBody stores its duration under this one.
     */
    protected static final String ATTR_DURATION = "duration"; // 语音或视频播放时长

    // 文件类消息体定义字段
    protected static final String ATTR_FILE_PATH = "filePath"; // 文件本地路径
    protected static final String ATTR_FILE_NAME = "fileName"; // 文件名称
    protected static final String ATTR_FILE_ID = "fileUrl"; // 文件保存服务器的地址
    protected static final String ATTR_FILE_SIZE = "fileSize"; // 文件大小
    protected static final String ATTR_POLICY = "P"; // 文件访问策略

    // 图像消息体定义字段
    protected static final String ATTR_IMG_POLICY = "imagePolicy"; // 图像访问策略
    protected static final String ATTR_WIDTH = "width"; // 图像宽度
    protected static final String ATTR_HEIGHT = "height"; // 图像高度

    // 位置消息体定义字段
    protected static final String ATTR_LATITUDE = "latitude"; // 纬度
    protected static final String ATTR_LONGITUDE = "longitude"; // 经度
    protected static final String ATTR_ALTITUDE = "altitude"; // 海拔
    protected static final String ATTR_CITY = "city"; // 城市

    /**
     * toJson writes this as the numeric msgType key, and parseJsonToObj uses that number to choose
     * the subclass.
     */
    protected MessageType msgType;
    protected String extInfo;

    protected abstract String getMimeType();

    protected abstract void setMimeType(String mimeType);

    protected abstract int getCmdCode();

    protected abstract void setCmdCode(int cmdCode);

    public MessageBody() {

    }

    protected MessageBody(MessageType msgType) {
        this.msgType = msgType;
    }

    /**
     * Returns null for a null type. newInstance never sets msgType itself; the TXT and VIDEO
     * constructors shown set TXT and VIDEO on their own. MSTPCMD and USERCMD both map to
     * CmdMessageBody.
     */
    public static MessageBody newInstance(MessageType msgType) {
        MessageBody body = null;
        if (msgType != null) {
            switch (msgType) {
                case TXT:
                    body = new TextMessageBody();
                    break;
                case MSTPCMD:
                case USERCMD:
                    body = new CmdMessageBody();
                    break;
                case FILE:
                    body = new FileMessageBody();
                    break;
                case IMAGE:
                    body = new ImageMessageBody();
                    break;
                case AUDIO:
                    body = new AudioMessageBody();
                    break;
                case VIDEO:
                    body = new VideoMessageBody();
                    break;
                default:
                    // LOCATION has no case, so it falls through here and yields null, and
                    // parseJsonToObj then returns null for such a body.
                    break;
            }
        }
        return body;
    }


    /**
     * 返回消息类型
     */
    public MessageType getMsgType() {
        return msgType;
    }

    /**
     * 设置消息类型
     *
     * @param msgType
     */
    public void setMsgType(MessageType msgType) {
        this.msgType = msgType;
    }

    /**
     * 返回消息额外信息
     */
    public String getExtInfo() {
        return extInfo;
    }

    /**
     * 设置消息额外信息
     *
     * @param extInfo
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * 从text content中读取pb协议内容
     *
     * @param content
     */
    public void setFieldFromPbContent(String content) {
        try {
            // A content string that parses as a JSON object reaches setContentField as that
            // object.
            JSONObject object = new JSONObject(content);
            this.setContentField(object);
        } catch (JSONException e1) {
            JniLog.error("[%s][unpack]%s", TAG, e1);
            try {
                // Any other text reaches setContentField as the raw string, so each subclass must
                // accept either form.
                this.setContentField(content);
            } catch (JSONException e2) {
                JniLog.error("[%s][unpack]%s", TAG, e1);
            }
        }
    }

    /**
     * 从对象中读取pb协议内容
     *
     * @param content
     * @throws JSONException
     */
    protected abstract <T> void setContentField(T content) throws JSONException;

    /**
     * 获文本类消息内容
     */
    public abstract String getPbContentFromField();


    /**
     * 转为json对象
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(ATTR_MSTTYPE, msgType.value());
            String mimeType = getMimeType();
            if (!TextUtils.isEmpty(mimeType)) {
                json.put(ATTR_MIMETYPE, mimeType);
            }
            // Command codes of zero or below are not written.
            if (getCmdCode() > 0) {
                json.put(ATTR_CMDCODE, getCmdCode());
            }
            // Content, mime type and extInfo are each left out when empty.
            String content = getPbContentFromField();
            if (!TextUtils.isEmpty(content)) {
                json.put(ATTR_CONTENT, content);
            }
            if (!TextUtils.isEmpty(extInfo)) {
                json.put(ATTR_EXTINFO, extInfo);
            }
        } catch (JSONException e) {
            // Returns null on failure; Message.toJson then skips that body.
            return null;
        }
        return json;
    }

    /**
     * json字符串转对象
     */
    public static MessageBody parseJsonToObj(String json) {
        try {
            JSONObject object = new JSONObject(json);
            MessageBody body = null;
            // Without a msgType key, body stays null and the method returns null.
            if (object.has(ATTR_MSTTYPE)) {
                // A number unknown to MessageType.valueOf yields null, and newInstance then
                // returns null.
                MessageType msgType = MessageType.valueOf(object.getInt(ATTR_MSTTYPE));
                body = MessageBody.newInstance(msgType);
            }

            if (null == body) {
                return null;
            }
            if (object.has(ATTR_MIMETYPE)) {
                body.setMimeType(object.getString(ATTR_MIMETYPE));
            }
            if (object.has(ATTR_CMDCODE)) {
                body.setCmdCode(object.getInt(ATTR_CMDCODE));
            }
            if (object.has(ATTR_CONTENT)) {
                String content = object.getString(ATTR_CONTENT);
                // The content is routed through setFieldFromPbContent, so a subclass override
                // decides how the text is read.
                body.setFieldFromPbContent(content);
            }
            if (object.has(ATTR_EXTINFO)) {
                body.setExtInfo(object.getString(ATTR_EXTINFO));
            }
            return body;
        } catch (JSONException e) {
            // Malformed JSON or a key of the wrong type returns null instead of throwing.
            return null;
        }
    }

    /**
     * 检查填充信息是否有误
     *
     * @throws MstpException
     */
    public abstract void check() throws MstpException;
}
