/*
 * Provides receive-side helpers for handlers that turn incoming android.os.Message objects into
 * WiMessage models. A subclass implements handleMessage, calls decryptHttpServerAckMsg to
 * Base64-decode a payload and decrypt it with a session key chosen by mode, then calls
 * decompressData to gunzip the bytes or wrap them as a string. Each failure logs an error code
 * built from the caller's errCode and returns null, so every result must be checked before the
 * next step.
 */
package com.melmetec.tchat.message.handler;

import android.os.Message;
import android.text.TextUtils;

import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.error.LocalErrorCodeManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.Base64Codec;
import com.melmetec.tchat.util.WiZipUtil;

abstract public class MessageRecvHandler extends BaseMessageHandler{

    /**
     * Mode values for decryptHttpServerAckMsg: 1 selects getMstpSessionKey, which falls back to
     * the current session id, and 2 selects getHttpSessionKey, which has no fallback.
     */
    static final public int MODE_SESSION_KEY_1 = 1;
    static final public int MODE_SESSION_KEY_2 = 2;

    private static String TAG = "MessageRecvHandler";
    
    abstract public void handleMessage(Message m);

    /**
     * 发送到消息总线的UI Model
     * @param msg
     */
    protected void postToUi(WiMessage msg){
    	MessageBus.getDefault().postMsgToUIModel(msg);
    }
    
	/**
	 * errCode only feeds the logged error code. isZip 1 means gunzip; any other value turns the
	 * bytes into a string with the platform default charset. A gunzip failure yields null instead
	 * of throwing.
	 */
	protected String decompressData(int errCode,int isZip,
			byte[] byteData) {
		String msgContent = null;
		if (isZip == 1) {
			try {
				msgContent = WiZipUtil.gunzip(byteData);
			} catch (Exception e) {
				Logger.error("controller_tag",
						LocalErrorCodeManager.getLoaclErrorCode(
								errCode,
								"03",
								"02"),
						TAG, "getUnZipData",
						"gZip deCompression fail!");
				msgContent = null;
			}
		} else {
			msgContent = new String(byteData);
		}
		return msgContent;
	}    

	/**
	 * A null or empty base64Key falls back to CryptoController's session id; otherwise the key is
	 * Base64-decoded, passed through CryptoController.encryptData with mode 1 and turned into a
	 * string, and null is returned if that call yields null.
	 */
	private String getMstpSessionKey(String base64Key) {
		String mstpSessionKey = null;
		if (TextUtils.isEmpty(base64Key)) {
			mstpSessionKey = CryptoController.getInstance().getSessionId();
		} else {
			byte[] byteServerPushMsgSessionKey = Base64Codec
					.decode(base64Key);
			byte[] sessionKey = CryptoController.getInstance()
					.encryptData(
							1,
							byteServerPushMsgSessionKey);
			if (null == sessionKey) {
				Logger.error("controller_tag",
						"getHttpServerSessionKey-->SM9DecryptData byteServerPushMsgSessionKey fail!");
			} else {
				mstpSessionKey = new String(sessionKey);
			}
		}
		return mstpSessionKey;
	}
	
    /**
     * Uses the same key transform as getMstpSessionKey, but a null or empty base64Key gives null
     * rather than the session id.
     */
    private String getHttpSessionKey(String base64Key) {
        String httpSessionKey = null;
        if (!TextUtils.isEmpty(base64Key)) {
            byte[] byteServerPushMsgSessionKey = Base64Codec
                    .decode(base64Key);
            byte[] sessionKey = CryptoController.getInstance()
                    .encryptData(
                            1,
                            byteServerPushMsgSessionKey);
            if (null == sessionKey) {
                Logger.error("controller_tag",
                        "getHttpServerSessionKey-->SM9DecryptData byteServerPushMsgSessionKey fail!");
            } else {
                httpSessionKey = new String(sessionKey);
            }
        }
        return httpSessionKey;
    }
    
    /**
     * 解密http的server返回的Message
     * @param mode 值是MODE_SESSION_KEY_1，MODE_SESSION_KEY_2
     * @param errCode 错误码定义的Model id
     * @param base64Key
     * @param base64EncString
     * @return
     */
	protected byte[] decryptHttpServerAckMsg(int mode, int errCode,
			String base64Key, String base64EncString) {

		byte[] byteData = Base64Codec.decode(base64EncString);
		if (null == byteData || byteData.length <= 0) {
			Logger.error(
					"controller_tag",
					LocalErrorCodeManager.getLoaclErrorCode(
							errCode,
							"02",
							"12"),
					TAG, "decryptHttpServerAckMsg",
					"WiBASE64Decoder fail!");
			return null;
		}
		String sessionKey = null;
		switch (mode) {
		case MODE_SESSION_KEY_1:
			sessionKey = getMstpSessionKey(base64Key);
			break;
		case MODE_SESSION_KEY_2:
			sessionKey = getHttpSessionKey(base64Key);
			break;
		// Any mode other than the two constants is logged and returns null before a key is looked
		// up.
		default:
            Logger.error("controller_tag",null,TAG,"decryptHttpServerAckMsg","eror http model msg!");
			return null;
		}
		// An empty session key means no decryption, so the Base64-decoded bytes are returned as
		// they are: mode MODE_SESSION_KEY_2 with an empty base64Key gets null from
		// getHttpSessionKey and returns the raw payload.
		if(TextUtils.isEmpty(sessionKey)){
			return byteData;
		}else{
			byteData = CryptoController.getInstance().decryptForPeer(sessionKey, byteData);
			if (byteData == null) {
				Logger.error(
						"controller_tag",
						LocalErrorCodeManager.getLoaclErrorCode(
								errCode,
								"02",
								"06"),
						TAG, "decryptHttpServerAckMsg",
						"WiBASE64Decoder fail!");

				return null;
			}
		}
		return byteData;
	}    
    
    
}
