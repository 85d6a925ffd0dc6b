/*
 * Turns an outgoing chat message (types 128 and 129) or fired-ack request (type 136) into an
 * AppTerminalPlatformMessage and wraps it for the SDK client. canHandle first checks the SDK
 * connection, then calls initPlatformMessage. That call stores the header (receiver, command,
 * sequence, sender, encryption info) in the platformMessage field and the library send type in
 * platformMsgType. buildCommunicationMessage must run after canHandle for the same message,
 * because it reads both fields. With encryptEnabled set, the message is serialized to JSON and
 * gzipped, and a per-type bundle builder returns the Base64 payload and key string that become the
 * message data and encryption key.
 */
package com.melmetec.tchat.controller.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.message.handler.MstpServerMsgSendHandler;
import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.c.message.MessageRegistry;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.chat.ChatMessageFiredAckRequest;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.model.AppTerminalPlatformMessage;
import com.melmetec.tchat.message.model.CommunicationModelMessage;
import com.melmetec.tchat.message.model.PlatformMessage;
import com.melmetec.tchat.message.model.SDKModelData;
import com.melmetec.tchat.util.Base64Codec;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.util.WiZipUtil;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

/**
 * MSTP protocol message sending handler
 */
public class MstpMessageSendHandler extends MstpServerMsgSendHandler {
    private static final String TAG = "MstpMessageSendHandler";

    /**
     * Bundle keys shared by the three bundle builders and encryptServerTransferData: KeyInfor
     * carries the key string (empty when nothing is encrypted) and MsgInfor carries the Base64
     * payload.
     */
    private String keyInfoKey = "KeyInfor";
    private String msgInfoKey = "MsgInfor";

    /**
     * Holds the message built by the last initPlatformMessage call, which resets it to null before
     * anything else, so a failed check never leaves an earlier message behind.
     * buildCommunicationMessage replaces it with the encrypted result, or with null on failure.
     */
    private AppTerminalPlatformMessage platformMessage = null;
    /**
     * When false, buildCommunicationMessage skips encryptData and sends the header from
     * initPlatformMessage without any data set by this class.
     */
    boolean encryptEnabled = true;
    /**
     * Library send type of the current message, read from the registry in initPlatformMessage;
     * only 2 or 14 get past that check, and it is handed to CommunicationModelMessage.
     */
    int platformMsgType = 0;

    /**
     * Zip type of the platform message; always 1 (gzip)
     */
    private int getZipType(WiMessage msg) {
        return 1;
    }

    /**
     * Get the receiver ID of the WiMessage: the receiver ID for chat messages (128, 129),
     * the chat ID for fired-ack requests (136), otherwise 0
     */
    private long getReceiverId(WiMessage wiMessage) {
        // Any other type yields 0, which initPlatformMessage rejects, so only types 128, 129 and
        // 136 can pass canHandle.
        long receiverId = 0;
        if (wiMessage.getType() == 129
                || wiMessage.getType() == 128) {
            ChatMessageForNetwork msg = (ChatMessageForNetwork) wiMessage;
            receiverId = msg.getReceiverID();
        } else if (wiMessage.getType() == 136) {
            ChatMessageFiredAckRequest msg = (ChatMessageFiredAckRequest) wiMessage;
            receiverId = msg.getChatID();
        }

        return receiverId;
    }

    /**
     * Build encryption information of the platform message
     */
    private PlatformMessage.EncryptInfo buildEncryptInfo(WiMessage wiMessage) {
        // Fired-ack requests are not cast to ChatMessageForNetwork: they get zip 1, no key and
        // EncryptMethod_NoEncrypt, and their payload later goes through buildFiredAckBundle as
        // plain Base64.
        if (wiMessage.getType() == 136) {
            return new PlatformMessage.EncryptInfo(1
                    , null
                    , PlatformMessage.EncryptMethod_NoEncrypt);
        }

        // Only 128 and 129 reach this point, because initPlatformMessage resolves the receiver ID,
        // and so rejects other types, before calling buildEncryptInfo; that is what keeps the cast
        // in buildSessionEncryptInfo valid.
        return buildSessionEncryptInfo(wiMessage);
    }

    /**
     * Build encryption information carrying the session key of a chat message
     */
    private PlatformMessage.EncryptInfo buildSessionEncryptInfo(WiMessage wiMessage) {
        String linkKey = null;
        ChatMessageForNetwork msg = (ChatMessageForNetwork) wiMessage;

        // Example: a 129 message with encrypt method 1 keeps a null key and ends up as
        // EncryptInfo(1, null, 1).
        if (msg.getEncryptMethod() == 0) {
            linkKey = null;
        } else {
            // only the P2P chat message carries its session key
            if (wiMessage.getType() == 128) {
                linkKey = msg.getSessionKey();
            }
        }

        int zipType = getZipType(wiMessage);
        int encryptType = msg.getEncryptMethod();
        return new PlatformMessage.EncryptInfo(zipType, linkKey, encryptType);
    }


    private boolean initPlatformMessage(WiMessage wiMessage) {
        // Cleared first so that every early return below leaves the field null instead of holding
        // the previous message's header.
        platformMessage = null;

        ControllerMessage controllerMessage = MessageRegistry.getMessageByWiType(wiMessage.getType());
        if (controllerMessage == null) {
            Logger.error("controller_tag", null, TAG, "InitAppTerminalPlatformMsgData", "controllerMessage is null!");
            return false;
        }

        // The send type is stored before it is validated, so a rejected message still leaves its
        // value in platformMsgType.
        platformMsgType = controllerMessage.getLibSendType();
        if (platformMsgType != 2 && platformMsgType != 14) {
            Logger.error("controller_tag", null, TAG, "InitAppTerminalPlatformMsgData", "msgType error,msgType = 0x" + Integer.toHexString(wiMessage.getType()));
            return false;
        }

        long receiverId = getReceiverId(wiMessage);
        // Catches both unsupported types (getReceiverId returns 0) and messages whose receiver or
        // chat ID is not positive.
        if (receiverId <= 0) {
            Logger.error("controller_tag", null, TAG, "InitAppTerminalPlatformMsgData", "get receiver id error!");
            return false;
        }

        platformMessage = new AppTerminalPlatformMessage();
        platformMessage.setVersion(AppTerminalPlatformMessage.CurrentVersion);
        platformMessage.setReceiver(receiverId);
        platformMessage.setCmd(MessageRegistry.getServerCmd(wiMessage.getType()));
        // The sequence is the message's creation time written as a decimal string.
        platformMessage.setSeq(String.valueOf(wiMessage.getCreatedTime()));
        platformMessage.setSender(UserSession.getUserId());
        platformMessage.setEncryptInfo(buildEncryptInfo(wiMessage));

        // Company and message-type fields exist only on chat messages; a fired-ack request leaves
        // them unset.
        if (wiMessage.getType() == 128 || wiMessage.getType() == 129) {
            ChatMessageForNetwork msg = (ChatMessageForNetwork) wiMessage;
            platformMessage.setCompanyID(msg.getCompanyID());
            platformMessage.setMessageType(msg.getMessageType());
            platformMessage.setMessageContentType(msg.getMessageContentType());
        }

        return true;
    }

    @Override
    protected boolean canHandle(WiMessage msg) {
        // Checked before initPlatformMessage, so a disconnected client leaves platformMessage as
        // it was rather than cleared.
        if (!isSdkClientConnected()) {
            Logger.error("controller_tag", null, TAG, "prepareHandle", "SDK client status error!");
            return false;
        }

        // On success platformMessage and platformMsgType describe msg and are ready for
        // buildCommunicationMessage.
        if (!initPlatformMessage(msg)) {
            Logger.error("controller_tag", null, TAG, "prepareHandle", "InitAppTerminalPlatformMsgData error!");
            return false;
        }

        return true;
    }

    public AppTerminalPlatformMessage encryptServerTransferData(AppTerminalPlatformMessage platformMessage, WiMessage message) {
        // The JSON goes through the inherited removeWiMsgData, and a null or empty result aborts
        // with null.
        String msgJsonInfor = WiJsonTools.bean2Json(message);
        msgJsonInfor = removeWiMsgData(msgJsonInfor);
        if (TextUtils.isEmpty(msgJsonInfor)) {
            Logger.error("controller_tag", null, TAG, "encryptServerTransferData", "removeWiMsgData error!");
            return null;
        }

        byte[] byteMsgJsonInfor = null;
        // The zip flag comes from the EncryptInfo built in initPlatformMessage; both builders
        // there set 1, so this gzip branch is the one taken, and a gzip exception returns null.
        if (platformMessage.getEncryptInfo().getZip() == 1) {
            try {
                byteMsgJsonInfor = WiZipUtil.gzip(msgJsonInfor);
            } catch (Exception e) {
                Logger.error("controller_tag", null, TAG, "encryptServerTransferData", "gZip fail!");
                return null;
            }
        } else {
            byteMsgJsonInfor = msgJsonInfor.getBytes();
        }
        if (null == byteMsgJsonInfor) {
            Logger.error("controller_tag", null, TAG, "encryptServerTransferData", "byteMsgJsonInfor is null!");
            return null;
        }

        Bundle bundle = null;
        // Only the three types accepted by initPlatformMessage have builders; each returns a
        // Bundle with the key string and Base64 payload, or null on failure.
        switch (message.getType()) {
            case 136:
                bundle = buildFiredAckBundle(message, byteMsgJsonInfor);
                break;
            case 128:
                bundle = buildP2PBundle(message, byteMsgJsonInfor);
                break;
            case 129:
                bundle = buildG2GBundle(message, byteMsgJsonInfor);
                break;
            default:
                Logger.error("controller_tag", null, TAG, "encryptServerTransferData", "type error!");
                return null;
        }

        // A null bundle makes getString throw, and this catch turns that into a null return, so
        // builder failures reach encryptData as null.
        try {
            String keyInfor = bundle.getString(keyInfoKey);
            // The platform message passed in is updated in place and returned, so the argument and
            // the result are the same object.
            platformMessage.setData(bundle.getString(msgInfoKey));
            platformMessage.getEncryptInfo().setKey(keyInfor);
        } catch (Exception e) {
            Logger.error("controller_tag", null, TAG, "encryptServerTransferData", "budnle is null!");
            return null;
        }

        return platformMessage;
    }


    /**
     * Fired-ack payloads are not encrypted here: they reuse the group builder, which gives an
     * empty key and Base64 of the gzipped JSON.
     */
    private Bundle buildFiredAckBundle(WiMessage msg, byte[] byteRawData) {
        return buildG2GBundle(msg, byteRawData);
    }

    public AppTerminalPlatformMessage encryptData(AppTerminalPlatformMessage platformMessage, WiMessage msg) {
        if (msg == null) {
            Logger.error("controller_tag", null, TAG, "encryptData", "msg is null!");
            return null;
        }

        ControllerMessage controllerMsgType = MessageRegistry.getMessageByWiType(msg.getType());
        // The registry lookup for this type already succeeded in initPlatformMessage. Only
        // controller message type 2 goes on to encryptServerTransferData; any other type returns
        // null.
        if (controllerMsgType.getControllerMsgType() == 2) {
            return encryptServerTransferData(platformMessage, msg);
        } else {
            Logger.error("controller_tag", "EncryptData-->controllerMsgType error");
        }

        return null;
    }

    @Override
    protected CommunicationModelMessage buildCommunicationMessage(WiMessage wiMessage) {
        CommunicationModelMessage modelMessage = null;

        if (encryptEnabled) {
            // Overwrites the field with the encrypted result. On failure it becomes null, the user
            // sees the data-encryption-failure toast, and null is returned without building a
            // model message.
            platformMessage = encryptData(platformMessage, wiMessage);
            if (platformMessage == null) {
                Logger.error("controller_tag", null, TAG, "getMstpCommunicationModelMessage", "encryptData fail!");
                PopupDialogManager.getInstance().showToast(App.appContext, App.appContext.getResources().getString(R.string.dataencryptionfailure));
                return modelMessage;
            }
        }

        // The SDK data carries the platform message, the original message and whether encryption
        // ran; platformMsgType (2 or 14) from initPlatformMessage selects the send type.
        SDKModelData sdkData = new SDKModelData(platformMessage, wiMessage,encryptEnabled);
        modelMessage = new CommunicationModelMessage(platformMsgType, sdkData);

        return modelMessage;
    }

    private Bundle buildP2PBundle(WiMessage wiMessage, byte[] byteRawData) {
        Bundle budle = null;

        ChatMessageForNetwork networkMessage = (ChatMessageForNetwork) wiMessage;
        // Any method other than 1, including 0, sends the gzipped JSON as plain Base64 with an
        // empty key, the same output buildG2GBundle gives.
        if (networkMessage.getEncryptMethod() != 1) {
            String strEncryptDataJsonInfo = Base64Codec.encode(byteRawData);
            if (null == strEncryptDataJsonInfo) {
                Logger.error("controller_tag", null, TAG, "encryptP2PChatMsg", "WiBASE64Encoder(NoEncrypt) fail!");
                return null;
            }
            budle = new Bundle();
            budle.putString(keyInfoKey, "");
            budle.putString(msgInfoKey, strEncryptDataJsonInfo);
            return budle;
        }

        // For method 1 the message's session key encrypts the payload. That key is then itself
        // encrypted for the receiver, so KeyInfor carries it in encrypted form; both results are
        // Base64-encoded.
        long chatId = networkMessage.getReceiverID();
        String encodeKey = networkMessage.getSessionKey();
        // formatId turns the receiver ID into the peer identifier used for the key encryption; a
        // null identifier or a null session key aborts with null.
        String peer = CryptoController.getInstance().formatId(chatId);
        if (null == encodeKey || null == peer) {
            Logger.error("controller_tag", null, TAG, "encryptP2PChatMsg", "userPublicKey is null!");
            return null;
        }

        // The session key is registered under the receiver ID before any encryption step, so the
        // call happens even when a later step fails.
        CryptoController.getInstance().cacheName(chatId, encodeKey);
        byte[] encryptMsgByte = CryptoController.getInstance().encryptForPeer(encodeKey, byteRawData);
        if (null == encryptMsgByte) {
            Logger.error("controller_tag", null, TAG, "encryptP2PChatMsg", "SymmetricEncryptData fail!");
            return null;
        }

        String encryptData = Base64Codec.encode(encryptMsgByte);
        if (null == encryptData) {
            Logger.error("controller_tag", null, TAG, "encryptP2PChatMsg", "WiBASE64Encoder msg fail!");
            return null;
        }

        // The session key's bytes are encrypted for peer through encryptPayload, with 2 as the
        // first argument, and a null result aborts.
        byte[] byteEncryptKey = CryptoController.getInstance().encryptPayload(2, peer, encodeKey.getBytes());
        if (null == byteEncryptKey) {
            Logger.error("controller_tag", null, TAG, "encryptP2PChatMsg", "SM9EncryptData userPublicKey fail!");
            return null;
        }

        String encryptKeyInfo = Base64Codec.encode(byteEncryptKey);
        if (null == encryptKeyInfo) {
            Logger.error("controller_tag", null, TAG, "encryptP2PChatMsg", "encryptKeyInfor is null!");
            return null;
        }

        budle = new Bundle();
        budle.putString(keyInfoKey, encryptKeyInfo);
        budle.putString(msgInfoKey, encryptData);
        return budle;
    }

    private Bundle buildG2GBundle(WiMessage wiMessage, byte[] byteRawData) {
        Bundle budle = null;

        // No encryption happens in this builder: the payload is Base64 of the raw bytes, and
        // KeyInfor is empty, so encryptServerTransferData sets an empty key.
        String encryptInfo = Base64Codec.encode(byteRawData);
        if (null == encryptInfo) {
            Logger.error("controller_tag", null, TAG, "encryptG2GChatData", "WiBASE64Encoder(NoEncrypt) fail!");
            return null;
        }

        budle = new Bundle();
        budle.putString(keyInfoKey, "");
        budle.putString(msgInfoKey, encryptInfo);
        return budle;
    }
}
