/*
 * Plain text body with a mime type, "text/plain" by default, and a string content that is written
 * unchanged as the JSON text key. It overrides setFieldFromPbContent to store the text directly,
 * so JSON-looking text is never parsed. No command code is ever written, and check requires both
 * the mime type and the content to be non-empty.
 */
package com.melmetec.mstplib.message;

import android.text.TextUtils;

import com.melmetec.mstplib.ErrorCode;
import com.melmetec.mstplib.MstpException;

import org.json.JSONException;

/** 
 * 文本消息体<br>
 * 默认mimetype为 "text/plain"
*/ 
public class TextMessageBody extends MessageBody{

    private static final long serialVersionUID = -7258645695038203544L;
    private static final String TAG = TextMessageBody.class.getSimpleName();
    private String mimeType;
    private String content; //消息主体

    public TextMessageBody() {
        // Both shorter constructors delegate here with "text/plain", so a default body has that
        // mime type and null content.
        this("text/plain", null);
    }

    public TextMessageBody(String content) {
        this("text/plain", content);
    }

    public TextMessageBody(String mimeType, String content) {
        super(MessageType.TXT);
        this.mimeType = mimeType;
        this.content = content;
    }

    @Override
    public String getMimeType() {
        return this.mimeType;
    }

    @Override
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    protected int getCmdCode() {
        // Always zero, so MessageBody.toJson never writes a cmdCode for text bodies.
        return 0;
    }

    @Override
    protected void setCmdCode(int cmdCode) {
    }

    @Override
    public void check() throws MstpException {
        if (TextUtils.isEmpty(mimeType)) {
            throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "TextMessageBody.mimeType is null or empty");
        }

        if (TextUtils.isEmpty(content)) {
            throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "TextMessageBody.content is null or empty");
        }
    }

    @Override
    protected <T> void setContentField(T content) throws JSONException {
        // Only string input is taken; a JSONObject is ignored.
        if (content instanceof String) {
            this.content = content.toString();
        }
    }

    /**
     * 返回文本内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置文本内容
     *
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getPbContentFromField() {
        return this.content;
    }

    @Override
    public void setFieldFromPbContent(String content) {
        this.content = content;
    }
}
