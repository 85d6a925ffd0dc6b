/*
 * Video body that builds on the file body and adds a play duration, which is kept inside the same
 * content JSON object as the file fields. Writing calls the parent to fill the object and then
 * adds duration. Reading lets the parent read its fields and then takes duration when the content
 * is a JSON object. check runs the parent's checks first and then requires a positive duration.
 */
package com.melmetec.mstplib.message;

import com.melmetec.mstplib.ErrorCode;
import com.melmetec.mstplib.MstpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频消息体
 */
public class VideoMessageBody extends FileMessageBody {

    private static final long serialVersionUID = -3629250663589510242L;
    private static final String TAG = VideoMessageBody.class.getSimpleName();

    /**
     * Stays 0 unless set or read from content, and 0 fails check.
     */
    private int duration; // 视频时长

    public VideoMessageBody() {
        super(MessageType.VIDEO, null, null, null);
    }

    public VideoMessageBody(String fileUrl) {
        super(MessageType.VIDEO, null, fileUrl, null);
    }

    public VideoMessageBody(String filename, String fileUrl) {
        super(MessageType.VIDEO, filename, fileUrl, null);
    }

    public VideoMessageBody(String filename, String fileLocalPath, String fileId) {
        super(MessageType.VIDEO, filename, fileLocalPath, fileId);
    }


    /**
     * 返回视频播放时长
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 设置视频播放时长
     *
     * @param duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    protected void getAllContentField(JSONObject object) throws JSONException {
        // The parent fills the object first, and duration is added next to its fields under the
        // duration key.
        super.getAllContentField(object);
        object.put(ATTR_DURATION, this.duration);
    }

    @Override
    protected <T> void setContentField(T content) throws JSONException {
        super.setContentField(content);
        // Plain string content leaves duration unchanged, as does an object without the key.
        if (content instanceof JSONObject) {
            JSONObject object = (JSONObject) content;
            if (object.has(ATTR_DURATION)) {
                this.duration = object.getInt(ATTR_DURATION);
            }
        }
    }

    @Override
    public void check() throws MstpException {
        // Parent rules come first, so a file-level error is reported before the duration check.
        super.check();
        if (duration <= 0) {
            throw new MstpException(ErrorCode.ERR_PARAM_ERROR,
                    "VideoMessageBody.duration <= 0");
        }
    }
}
