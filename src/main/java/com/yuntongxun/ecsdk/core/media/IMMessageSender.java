/*
 * Static wrappers over IMNativeInterface for sending text, @-mention, user-state and group
 * anonymity messages, for uploading and downloading message files, and for AMR-NB encoding. The
 * send and transfer methods call a native routine that returns a string, log it, and parse it with
 * CallResult.parse. Uploads take the company id, company password and link id from
 * AudioController. For video files they also read the resolution and rotation with
 * MediaMetadataRetriever. Message ids are either the link id joined with a device number or a
 * digest of the current time and that device.
 */
package com.yuntongxun.ecsdk.core.media;

import android.media.MediaMetadataRetriever;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.network2.DigestUtil;
import com.yuntongxun.ecsdk.core.network2.StringUtils;
import com.yuntongxun.ecsdk.core.platform.FeatureSupport;
import com.yuntongxun.ecsdk.core.setup.AudioController;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即时通讯统一消息发送类
 */
public class IMMessageSender {

    /**
     * Log tag shared by every method here.
     */
    private static final String TAG =
            Logger.tagFor(IMMessageSender.class);

    /**
     * 上传文件时使用的取值（传给底层接口时减1）
     */
    public static final class UploadMode {

        /**
         * Private constructor, so UploadMode is only a holder of constants.
         */
        private UploadMode() {
        }

        public static final int ONE =1;

        public static final int TWO=2;

        public static final int THREE=3;

        public static final int FOUR=4;

    }

    /**
     * AMRNB 语音格式编码
     *
     * @param pcmData            需要编码的pcm数据
     * @param inputLen           需要编码的pcm数据长度
     * @param amrData            编码数据存储的空间
     * @return 编码出来的音频数据amr总长度
     */
    public static int encodeAmrNB( final byte[] pcmData, final int
            inputLen, final byte[] amrData) {
        // Encodes from offset 0. The log shows the output array's capacity next to the length
        // actually written, and only that written length is returned.
        int relLen = IMNativeInterface.AmrNBEncode(pcmData, inputLen,
                amrData, 0);
        Logger.info(TAG, "[AmrNBEncode] inputLen: " + inputLen + " , outLen:"
                + (amrData != null ? amrData.length : 0) + " , relLen:" + relLen);
        return relLen;
    }

    /**
     * 即时通讯文本消息发送接口
     *
     * @param msgType 消息类型
     * @param to 聊天人的号码
     * @param content 消息正文
     * @param userData 消息附带的用户数据
     * @param needSave 传给底层发送接口的标志
     * @return 接口调用结果
     */
    public static CallResult sendTypedTextMessage(
            final String to, final String content, ECMessage.Type msgType, final String userData, final boolean needSave) {
        // The enum ordinal is the native type code, so reordering ECMessage.Type constants changes
        // what is sent. The extra argument is left empty.
        String result = IMNativeInterface.sendMessage(msgType.ordinal(), to, content, userData,
                needSave, "");
        Logger.debug(TAG,
                "[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s",
                msgType.name(), to, content, userData);
        return CallResult.parse(result);
    }

    /**
     * 下载文件接口
     *
     * @param fileRemoteUrl 远程URL
     * @param saveFileName  文件名
     * @param savePath      文件存储路径
     * @return 表示接口调用结果
     */
    public static CallResult downloadFile(String fileRemoteUrl,
                                          String saveFileName, String savePath, int offset) {
        // The fourth native argument is always 0, and the caller's offset is passed through
        // unchanged.
        String result = IMNativeInterface.downloadFile(fileRemoteUrl, saveFileName, savePath, 0, offset);
        Logger.debug(TAG, "[downFileRequest] " + result + " , pathName:"
                + savePath);
        return CallResult.parse(result);
    }

    /**
     * 上传信息文件
     *
     * @param file     文件路径
     * @param to       消息接收人
     * @param fileType 要上传的文件的消息类型
     * @return 表示接口调用结果
     */
    public static CallResult uploadMsgFile(String file, String to, String fileName, int fileType, int duration) {
        // Uploads with an empty URL, dupKey false and no extra data. uploadFile subtracts 1 from
        // duration, so a duration of 2 reaches the native call as 1.
        String result = uploadFile("", file, to, fileName, fileType, duration, false, "");
        Logger.debug(TAG, "[upLoadMsgFile] " + result + " , pathName:"
                + file);
        return CallResult.parse(result);
    }

    /**
     * 上传信息文件
     *
     * @param file     文件路径
     * @param to       消息接收人
     * @param fileType 要上传的文件的消息类型
     * @return 表示接口调用结果
     */
    public static CallResult uploadMsgFileWithFlags(
            String file, String to, String fileName, int fileType, boolean dupKey, String strExtra) {
        // UploadMode.TWO fills the duration parameter, so the native call receives 2 - 1 = 1. The
        // caller's dupKey and strExtra are passed through.
        String result = uploadFile(StringUtils.orEmpty(""), StringUtils.orEmpty(file),
                StringUtils.orEmpty(to),
                StringUtils.orEmpty(fileName),
                fileType, UploadMode.TWO, dupKey, strExtra);
        Logger.debug(TAG, "[upLoadMsgFile] " + result + " , pathName:"
                + file);
        return CallResult.parse(result);
    }

    public static CallResult sendTextMessage(
            String to, String content, String userData, boolean needSave) {
        // Plain text is the TXT case of sendTypedTextMessage.
        return sendTypedTextMessage(to, content, ECMessage.Type.TXT, userData, needSave);
    }

    public static CallResult sendUserStateMessage(
            String to, String content, String userdata, boolean sync, String strExtra) {

        // User-state messages use the fixed native code 12 rather than an enum ordinal, although
        // the log labels them with the STATE name.
        int msgType = 12;

        String result = IMNativeInterface.sendMessage(msgType, to, content, userdata, sync, strExtra);
        Logger.debug(TAG,
                "[sendUserStateMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ",
                ECMessage.Type.STATE.name(), to, content, userdata);
        return CallResult.parse(result);
    }

    /**
     * 有linkId时以linkId拼接，否则按当前时间生成唯一码
     */
    public static String makeMsgId(int deviceId) {
        // Unlike makeLongMsgId, this does not check isLinkIdEnabled; any non-empty link id is
        // used.
        final String linkId = AudioController.getLinkId();
        if (!StringUtils.isEmpty(linkId)) {
            // For example, link id "abc" with device 3 gives "abc|3".
            return linkId + "|" + deviceId;
        }
        return generateUniqueId(String.valueOf(deviceId));
    }

    public static CallResult sendAtTextMessage(String to, String content, String userData,
                                        boolean needSave, String[] userparam) {
        // Mention messages use native code 11, and the JSON list of mentioned users goes in the
        // extra argument.
        String result = IMNativeInterface.sendMessage(11, to, content, userData, needSave,
                buildAtParams(userparam));
        Logger.debug(TAG, "[sendAtTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ",
                ECMessage.Type.TXT.name(), to, content, userData);
        return CallResult.parse(result);
    }

    /**
     * 获取视频分辨率
     */
    private static String getVideoPixels(int msgType, String srcFile) {
        String pixels = "";
        // Returns "" unless the feature check passes and the type is VIDEO. It also returns ""
        // when either dimension is missing or metadata extraction throws.
        if (FeatureSupport.isSupported(14)) {
            if (msgType == ECMessage.Type.VIDEO.ordinal()) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(srcFile);
                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    Logger.debug(TAG, "getPixels[ width : %s ,height : %s]", width, height);
                    if (!StringUtils.isEmpty(width) && !StringUtils.isEmpty(height)) {
                        // For example, width "1280" and height "720" give "1280*720".
                        pixels = width + "*" + height;
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e, " getPixels");
                }
            }
        }
        return pixels;
    }

    /**
     * 获取视频旋转角度
     */
    private static int getVideoRotation(int msgType, String srcFile) {
        // Stays 0 unless the feature check passes, the type is VIDEO and extraction succeeds.
        int rotation = 0;
        if (FeatureSupport.isSupported(10)) {
            if (msgType == ECMessage.Type.VIDEO.ordinal()) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(srcFile);
                    String rotateFraction = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    Logger.debug(TAG, "[getRotate] rotation :" + rotateFraction);

                    // Metadata values are strings, so the rotation is converted with 0 given as
                    // the default.
                    rotation = StringUtils.toInt(rotateFraction, 0);
                } catch (Exception e) {
                    Logger.error(TAG, e, " getRotate");
                }
            }
        }
        return rotation;
    }

    public static CallResult setAnonymity(final String groupId, boolean anonymity) {
        // Builds {"groupid":id,"anonymity":1} or 0 for false. A JSONException is only logged, and
        // whatever was put so far is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("groupid", groupId);
            json.put("anonymity", anonymity ? 1 : 0);
        } catch (JSONException e) {
            Logger.error(TAG, e, "get JSONException on setIsAnonymity");
        }
        String content = json.toString();
        // Sent as native type 22 addressed to the group, with "Com" as content and the JSON in the
        // user-data slot.
        String result = IMNativeInterface.sendMessage(22, groupId, "Com", content, false, "");
        Logger.debug(TAG, "[setControllerCommand] msgType: 22 ,message: %s", content);
        return CallResult.parse(result);
    }

    private static String buildAtParams(final String[] userparam) {
        String atParams = "";
        try {
            JSONArray array = new JSONArray();
            // Each user string becomes one array element, giving for example {"at":["u1","u2"]}.
            for (String user : userparam) {
                array.put(user);
            }
            JSONObject model = new JSONObject();
            model.put("at", array);
            atParams = model.toString();
            Logger.debug(TAG, "buildAtParams result " + atParams);
        } catch (JSONException e) {
            // On a JSONException the empty string is returned as the extra parameter.
            e.printStackTrace();
        }
        return atParams;
    }

    /**
     * 生成预览消息的Json参数
     */
    public static String buildPreviewParams(ECPreviewMessageBody body) {

        // The remote URL of the body goes under the key imgPath. An empty string is returned if
        // JSON building fails.
        String content = "";
        final JSONObject json = new JSONObject();
        try {
            json.put("title", StringUtils.orEmpty(body.getTitle()));
            json.put("desc", StringUtils.orEmpty(body.getDescContent()));
            json.put("url", StringUtils.orEmpty(body.getUrl()));
            json.put("imgPath", StringUtils.orEmpty(body.getRemoteUrl()));
            content = json.toString();
        } catch (JSONException e) {
            Logger.error(TAG, e, "get JSONException on send ECPreviewMessageBody");
        }
        return content;
    }

    public static String generateUniqueId(String device) {
        long nowTime = System.currentTimeMillis();
        // The millisecond time and the device string are concatenated before hashing. Time 1000
        // with device "3" hashes "10003", so two calls in the same millisecond for the same device
        // give the same id.
        String tmp = (nowTime + device);
        return DigestUtil.digest(tmp.getBytes());
    }

    public static String makeLongMsgId(long device) {
        // The link id is used only when it is enabled and non-empty; otherwise the time-based
        // digest is used.
        if (AudioController.isLinkIdEnabled()) {
            final String linkId = AudioController.getLinkId();
            if (!StringUtils.isEmpty(linkId)) {
                return linkId + "|" + device;
            }
        }
        return generateUniqueId(String.valueOf(device));
    }

    private static String uploadFile(final String url, final String file,
                                     final String to, final String fileName, final int fileType, final int
                                             duration, final boolean dupKey, String strExtra) {
        // A new random UUID is passed with each upload.
        String uuid = UUID.randomUUID().toString();

        String companyId = AudioController.getCompanyId();
        String companyPwd = AudioController.getCompanyPwd();
        String linkId = AudioController.getLinkId();
        // Pixels is empty for anything but a readable video.
        String pixels = StringUtils.orEmpty(getVideoPixels(fileType, file));

        // The password is printed as asterisks so the log never holds it.
        Logger.debug(TAG, "url %s , uuid %s ,companyId %s ,companyPwd %s ,fileName %s ,to %s , reserved %s , type %d linkId %s ",
                url,
                uuid,
                companyId,
                "******",
                file,
                to,
                fileName,
                fileType,
                linkId
        );

        // The native offset is fixed at 0 and duration is decremented by 1. Rotation is read here,
        // so a video's metadata is opened a second time after getVideoPixels.
        String result = IMNativeInterface.uploadFile(url, uuid, companyId, companyPwd, file, to,
                fileName, fileType, 0, duration - 1, linkId, pixels, getVideoRotation(fileType, file), dupKey, strExtra);

        return result;
    }


    public static void initAmrEncoder() {
        // Calls the native create routine, then the native init routine with 0. Both return codes
        // are only logged, so a failure does not stop the method.
        int retCreate = IMNativeInterface.AmrNBCreateEnc();
        int retInit = IMNativeInterface.AmrNBEncoderInit(0);
        Logger.info(TAG, "[initIMNative] retCreate: " + retCreate + " , retInit:" + retInit);
    }

}
