/*
 * Decodes a pushed MSTP message into a WiMessage. parseMessage accepts only the MSTP message code,
 * and findTextMessage then tries each text body of the message in order. For a text body,
 * decryptMstpPushTxtMsg parses the text as an HttpPushMessage and looks up the registry entry by
 * its server command. It then decrypts and decompresses the data with the inherited helpers, and
 * toWiMessage deserializes the result into the registered class. A failure on the way yields null.
 */
package com.melmetec.tchat.controller.http;

import android.os.Message;

import com.melmetec.mstplib.message.MessageBody;
import com.melmetec.mstplib.message.MessageType;
import com.melmetec.mstplib.message.TextMessageBody;
import com.melmetec.tchat.controller.ReceiveController;
import com.melmetec.tchat.message.handler.MstpServerMsgRecvHandler;
import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.c.message.MessageRegistry;
import com.melmetec.tchat.http.bean.HttpModelValue;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.model.HttpPushMessage;
import com.melmetec.tchat.util.WiJsonTools;

import java.util.List;

public class MstpPushMessageRecvHandler extends MstpServerMsgRecvHandler {
    private static final String TAG = "MstpPushMessageRecvHandler";

    @Override
    public WiMessage parseMessage(Message handlerMsg) {
        WiMessage wiMessage = null;

        // Only MSG_MSTP_MESSAGE (2) carries an MSTP message; any other code returns null.
        switch (handlerMsg.what) {
            case ReceiveController.MSG_MSTP_MESSAGE:
                // The handler message's obj is cast to the MSTP library message; a null obj is
                // logged and gives null.
                com.melmetec.mstplib.message.Message mstpMessage = (com.melmetec.mstplib.message.Message) handlerMsg.obj;
                if (mstpMessage == null) {
                    Logger.error("controller_tag", null, TAG, "DecryptData", "mstpMsg is null!");
                    return null;
                }

                wiMessage = findTextMessage(mstpMessage);
                break;
            default:
                break;
        }
        return wiMessage;
    }

    private WiMessage findTextMessage(com.melmetec.mstplib.message.Message mstpMessage) {
        List<MessageBody> list = mstpMessage.getBodies();
        // A null or empty body list yields null.
        if (null == list || list.size() == 0) {
            return null;
        }

        WiMessage wiMessage = null;
        for (MessageBody messageBody : list) {
            // Non-text bodies are skipped, and a text body that fails to decode does not stop the
            // loop. The first text body that yields a WiMessage wins; for example, bodies
            // [non-text, undecodable text, valid text] return the result of the third.
            if (messageBody.getMsgType() == MessageType.TXT) {
                wiMessage = decryptMstpPushTxtMsg(mstpMessage, (TextMessageBody) messageBody);
                if (null != wiMessage) {
                    return wiMessage;
                }
            }
        }

        return null;
    }

    private WiMessage decryptMstpPushTxtMsg(com.melmetec.mstplib.message.Message mstpMessage, TextMessageBody textBody) {
        WiMessage wiMessage = null;
        HttpPushMessage httpMsg = getHttpServerPlatformMessage(textBody);
        if (null == httpMsg) {
            Logger.error("controller_tag", null, TAG, "decryptMstpPushTxtMsg", "getHttpServerPlatformMessage fail!");
            return wiMessage;
        }

        // The push's server command selects the registry entry, which supplies both the Wi message
        // type used for decryption and the class to deserialize into.
        ControllerMessage controllerMsg = MessageRegistry.getMessageByServerCmd(httpMsg.getCmd());
        if (null == controllerMsg) {
            Logger.error("controller_tag", null, TAG, "decryptMstpPushTxtMsg", "controllerMsg is null!");
            return wiMessage;
        }

        // The decrypted string is written back into the parsed push; it is null when the payload
        // data was empty or decryption failed.
        String data = decryptHttpServerData(controllerMsg.getWiMsgType(), httpMsg.getBdata());
        httpMsg.getBdata().setData(data);

        int zipType = httpMsg.getBdata().getZip();
        String key = httpMsg.getBdata().getKey();

        // A fresh push message is built from the method, the classify value and the JSON form of
        // the zip type, key and decrypted data; toWiMessage then reads the decrypted data from its
        // bdata.
        HttpModelValue decryptedModelValue = new HttpModelValue(zipType, key, data);
        HttpPushMessage httpPushMessage = new HttpPushMessage();
        httpPushMessage.setMethod(httpMsg.getMethod());
        httpPushMessage.setClassify(httpMsg.getClassify());
        String jsonValue = WiJsonTools.bean2Json(decryptedModelValue);
        httpPushMessage.setBdata(jsonValue);

        wiMessage = toWiMessage(mstpMessage, httpPushMessage, controllerMsg);

        return wiMessage;
    }

    private WiMessage toWiMessage(com.melmetec.mstplib.message.Message mstpMsg, HttpPushMessage httpMsg, ControllerMessage controllerMsg) {
        String wiJsonData = httpMsg.getBdata().getData();
        // The decrypted JSON is deserialized into the class registered for the command.
        WiMessage wiMessage = (WiMessage) WiJsonTools.json2BeanObject(wiJsonData, controllerMsg.getClassType());
        if (null == wiMessage) {
            return wiMessage;
        }

        // The result code is set to "0", and the creation time is replaced by the MSTP message
        // timestamp, whatever the JSON held.
        wiMessage.setRet("0");
        wiMessage.setCreatedTime(mstpMsg.getTimestamp());

        return wiMessage;
    }

    private HttpPushMessage getHttpServerPlatformMessage(TextMessageBody textBody) {
        HttpPushMessage httpMsg = null;

        // Parse exceptions are caught and logged, and the method returns null.
        try {
            httpMsg = (HttpPushMessage) WiJsonTools.json2BeanObject(textBody.getContent(), HttpPushMessage.class);
        } catch (Exception e) {
            Logger.error("controller_tag", null, TAG, "getHttpServerPlatformMessage", "json2BeanObject error!");
            return null;
        }

        return httpMsg;
    }

    private String decryptHttpServerData(int type, HttpModelValue httpMsgData) {
        String data = httpMsgData.getData();
        // Missing or empty data is returned as null without calling the decryption helper.
        if (null == data || data.isEmpty()) {
            return null;
        }

        return decryptHttpServerPushMsg(type, httpMsgData);
    }

    private String decryptHttpServerPushMsg(int type, HttpModelValue httpMsgData) {
        String data = null;

        // The inherited helper decrypts using 2, the Wi type, and the key and data from the push.
        // A null or zero-length result is logged and gives null; otherwise the bytes are
        // decompressed according to the push's zip type.
        byte[] result = decryptHttpServerAckMsg(2, type, httpMsgData.getKey(), httpMsgData.getData());
        if (null == result || result.length <= 0) {
            Logger.error("controller_tag", null, TAG, "decryptHttpServerPushMsg", "decryptHttpServerMsg fail");
            return data;
        }

        return decompressData(type, httpMsgData.getZip(), result);
    }


}
