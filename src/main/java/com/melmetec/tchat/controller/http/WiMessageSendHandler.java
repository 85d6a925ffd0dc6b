/*
 * Sends WiMessages that need no platform wrapping or encryption. canHandle calls fillMstpId, which
 * looks up the peer's MSTP ID by UA ID for has-read (130) and one-to-one revoke (131) requests and
 * stores it on the request. A missing ID fails the send. buildCommunicationMessage then wraps the
 * message in SDKModelData with no platform message and encryption off, using the library send type
 * registered for its type.
 */
package com.melmetec.tchat.controller.http;

import android.text.TextUtils;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.message.handler.MstpServerMsgSendHandler;
import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.c.message.MessageRegistry;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.chat.SendHasReadMsgRequest;
import com.melmetec.tchat.message.chat.SendRevokeMsgRequest;
import com.melmetec.tchat.message.model.CommunicationModelMessage;
import com.melmetec.tchat.message.model.SDKModelData;

/**
 *	wi消息处理器
 */
public class WiMessageSendHandler extends MstpServerMsgSendHandler {
	private static final String TAG = "WiMessageSendHandler";
	
	@Override
	protected boolean canHandle(WiMessage msg) {
	    if (!fillMstpId(msg)) {
            Logger.error("controller_tag", null, TAG, "prepareHandle", "improveWiMsg fail.");
			return false;
		}

        return true;
	}

	@Override
	protected CommunicationModelMessage buildCommunicationMessage(WiMessage wiMessage) {
		CommunicationModelMessage modelMessage = null;
		ControllerMessage controllerMessage = MessageRegistry.getMessageByWiType(wiMessage.getType());
		// Unregistered types get no model message, and null is returned.
		if (controllerMessage == null) {
			Logger.error("controller_tag", null, TAG, "getMstpCommunicationModelMessage", "controllerMessage is null!");
			return modelMessage;
		}

		int libSendType = controllerMessage.getLibSendType();
		SDKModelData sdkData = new SDKModelData(null, wiMessage,false);
		modelMessage = new CommunicationModelMessage(libSendType, sdkData);
		return modelMessage;
	}
	
	/**
	 * Fills in the MSTP ID of has-read (130) and revoke (131) requests
	 */
	protected boolean fillMstpId(WiMessage msg) {
        // Other types pass unchanged, and the cases cast on the type code alone.
        switch (msg.getType()) {
            case 130: {
                SendHasReadMsgRequest reqMsg = (SendHasReadMsgRequest) msg;
                // Has-read requests need the MSTP ID in both the group and one-to-one form, so the
                // lookup runs before the group check, and an empty result fails either way.
                String mstpId = CommunicationManager.getInstance().getMstpID(reqMsg.getUAId());
                if (TextUtils.isEmpty(mstpId)) {
                    Logger.error("controller_tag", null, TAG, "improveWiMsg", "mstpId is null,UAId = " + reqMsg.getUAId());
                    return false;
                }
                // The group branch differs only in writing the group ID back onto the request with
                // the value it already returns.
                if (reqMsg.isGroup()) {
                    reqMsg.setMstpId(mstpId);
                    reqMsg.setGroupId(reqMsg.getGroupId());
                } else {
                    reqMsg.setMstpId(mstpId);
                }
            }
            break;
            case 131: {
                SendRevokeMsgRequest reqMsg = (SendRevokeMsgRequest) msg;
                // Group revokes skip the MSTP ID lookup, so they cannot fail here; only one-to-one
                // revokes need a non-empty MSTP ID.
                if (reqMsg.isGroup()) {
                    reqMsg.setGroupId(reqMsg.getGroupId());
                } else {
                    String mstpId = CommunicationManager.getInstance().getMstpID(reqMsg.getUAId());
                    if (TextUtils.isEmpty(mstpId)) {
                        Logger.error("controller_tag", null, TAG, "improveWiMsg", "mstpId is null,UAId = " + reqMsg.getUAId());
                        return false;
                    }
                    reqMsg.setMstpId(mstpId);
                }
            }
            break;
            default:
                break;
        }

		return true;
	}
}
