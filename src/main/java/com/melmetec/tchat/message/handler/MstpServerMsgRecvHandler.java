/*
 * Routes incoming server messages by msg.what: single messages and stored temp chat rows go
 * through handleWiMessage, lists go through handleListMsg, and version-error notices take one path
 * or the other depending on their status. Subclasses supply parseMessage for single messages and
 * may override toWiMessage for list entries. Single results with ret 803 or 804 become failed chat
 * rows in the database. Group chats with at-type 2 or 3 whose receiver list lacks the current user
 * are dropped and their temp rows deleted. Everything else is processed and posted to the UI, and
 * a single message is also followed by an unread-count broadcast.
 */
package com.melmetec.tchat.message.handler;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melmetec.mstplib.message.Message;
import com.melmetec.tchat.controller.ReceiveController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.FailChatMessageInfor;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.chat.ChatMessageList;
import com.melmetec.tchat.message.model.AppTerminalPlatformMessage;
import com.melmetec.tchat.message.model.EncrySrcChatMsg;
import com.melmetec.tchat.message.model.TempDbChatMsg;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchats.App;

import java.util.ArrayList;
import java.util.List;

abstract public class MstpServerMsgRecvHandler extends MessageRecvHandler {

	private static final String TAG = "MstpServerMsgRecvHandler";

	/**
	 * Returns null here, so unless a subclass overrides it, handleListMsg skips every entry of a
	 * list message.
	 */
	public WiMessage toWiMessage(Message msg) {
		return null;
	}

	abstract public WiMessage parseMessage(android.os.Message msg);

	@Override
	public void handleMessage(android.os.Message msg) {
		// Values not listed here are ignored, as is a MSG_FAIL_CHAT whose obj is null.
		switch (msg.what) {
		case ReceiveController.MSG_MSTP_MESSAGE: { // single mstp message
			handleWiMessage(msg);
		}
			break;
		case ReceiveController.MSG_MSTP_LIST: { // list of mstp messages
            dispatchMessage(msg);
		}
			break;
		case ReceiveController.MSG_TEMP_DB_CHAT: { // single stored TempDbChatMsg
            handleWiMessage(msg);
		}
		    break;
		case ReceiveController.MSG_FAIL_CHAT: { // version error
			FailChatMessageInfor failChatMessageInfor = (FailChatMessageInfor) msg.obj;
			// For MSG_FAIL_CHAT, status -2 goes through the single-message path and any other status
			// through dispatchMessage, which reloads status -1 rows from the database.
			if (failChatMessageInfor != null) {
				if (failChatMessageInfor.getMsgStatus() == -2) {
				    handleWiMessage(msg);
				} else {
                    dispatchMessage(msg);
				}
			}
		}
			break;
		}
	}

	/**
	 * Builds and stores a received chat row for a message the server rejected: errorState -2 sets
	 * encrypt method 1 and any other value sets 0. The chat row and the encrypted source row must
	 * both insert with a positive result before the temp row is deleted and the message returned;
	 * otherwise null comes back and the temp row stays.
	 */
	private WiMessage buildFailMessage(int errorState, TempDbChatMsg dbChatMsg,long msgTimeStamp) {
	    WiMessage retMessage = null;
		AppTerminalPlatformMessage platformMessage = AppTerminalPlatformMessage
				.getAppTerminalPlatformMessage(dbChatMsg);
		ChatMessage chatMsg = new ChatMessage();

		chatMsg.setRet("0");
		chatMsg.setMsgId(dbChatMsg.getMsgId());
		chatMsg.setIsSend(0);

        chatMsg.setSenderID(platformMessage.getSender());
        chatMsg.setReceiverID(platformMessage.getReceiver());
        
		chatMsg.setCompanyID(platformMessage.getCompanyID());
		chatMsg.setMessageType(platformMessage.getMessageType());
		chatMsg.setVersion(platformMessage.getVersion());
		
        if (errorState == -2) {
            chatMsg.setEncryptMethod(1);
        } else {
            chatMsg.setEncryptMethod(0);
        }

		chatMsg.setCreatedTime(msgTimeStamp);
		chatMsg.setMsgTime(TimeUtils.format(
				TimeUtils.toDate(chatMsg.getCreatedTime()), "yyyyMMdd HH:mm:ss"));
		ChatMessageForNetwork.TextContent textContent = new ChatMessageForNetwork.TextContent();
		String encryptContent = platformMessage.getData();
		// An empty payload is replaced by a fixed filler string and the text is cut to 20
		// characters, so a 35-character payload keeps only its first 20 in both the JSON content
		// and the encrypt content.
		if (TextUtils.isEmpty(encryptContent)) {
			encryptContent = "fvsdfclkjlsdfhcjsgf,m2e982374e8";
		}
		if (encryptContent.length() > 20) {
			encryptContent = encryptContent.substring(0, 20);
		}
		textContent.setContent(encryptContent);

		chatMsg.setMessageContent(WiJsonTools.bean2Json(textContent));
		chatMsg.setMsgEncryptContent(encryptContent);
		chatMsg.setMsgStatus(errorState);
		chatMsg.setType(8320);

		int listmsgInsertRet = WiDbHelperMgr.getInstance().getChatMessageDao()
				.saveMessage(chatMsg);

		// The version is copied onto the temp record before conversion, so the encrypted source
		// row carries the platform message's version.
		dbChatMsg.setVersion(platformMessage.getVersion());
		EncrySrcChatMsg encrySrcChatMsg = EncrySrcChatMsg
				.getEncrySrcChatMsg(dbChatMsg, errorState);
        int insrtRet = WiDbHelperMgr.getInstance().getChatMessageDao()
                .saveEncryptedMessage(encrySrcChatMsg, errorState);

		if (listmsgInsertRet > 0 && insrtRet > 0) {
            retMessage = chatMsg;
			WiDbHelperMgr.getInstance().getTempChatMessageDao()
					.deleteTempMessage(chatMsg.getMsgId());
		}
		return retMessage;
	}

	/**
	 * ret 803 maps to errorState -2 and 804 to -1; other ret values return null. The source record
	 * then depends on msg.what: 2 carries an mstp Message to convert, 6 carries a TempDbChatMsg,
	 * and 7 returns the message unchanged without touching the database. Any other value, or a
	 * null record, returns null, which makes handleWiMessage drop the message.
	 */
	private WiMessage resolveFailedMessage(android.os.Message msg,
			WiMessage wiMessage) {
	    WiMessage retMessage = null;
        int type = msg.what;
        int errorState = 0;
        if (wiMessage.getRet().equals("803")) {
            errorState = -2;

        } else if (wiMessage.getRet().equals("804")) {
            errorState = -1;
        } else {
            return null;
        }

        TempDbChatMsg tempDbChatMsg = null;
		long timestamp = 0;
		if (type == 2) {
            Message message = (Message) msg.obj;
			tempDbChatMsg = TempDbChatMsg
					.getTempDbChatMsg(message);
			timestamp = message.getTimestamp();
			
		} else if (type == 6) {
            tempDbChatMsg = (TempDbChatMsg) msg.obj;
			timestamp = tempDbChatMsg.getTimeStamp();
		} else {
			// version error messages pass through unchanged
			if (type == 7) {
				return wiMessage;
			}
			return null;
		}

		if (tempDbChatMsg == null) {
			return null;
		} else {
            retMessage = buildFailMessage(errorState, tempDbChatMsg,
					timestamp);
		}
		return retMessage;
	}

	/**
	 * When retryEnabled is set, retryPending alternates per single message: the first is replaced
	 * by a bare copy with the same type and msg ID and ret 803, the second passes unchanged and
	 * clears the flag, and the third is replaced again. The static flag is shared by all
	 * instances, while the pending state belongs to each instance.
	 */
	public static boolean retryEnabled = false;
	private boolean retryPending = false;
	
    private void handleWiMessage(android.os.Message msg) {
        WiMessage wiMsg = parseMessage(msg);
        
        // when enabled, every other message is replaced by a copy with ret "803"
        if (retryEnabled){
            if (!retryPending){
                retryPending = true;
                WiMessage srcMsg = wiMsg;
                wiMsg = new WiMessage(srcMsg.getType());
                wiMsg.setMsgID(srcMsg.getMsgID());
                wiMsg.setRet("803");
            }else{
                retryPending = false;
            }
        }

        if (wiMsg == null) {
            Logger.debug("controller_tag", "MstpServerMsgRecvHandler-->handleMessage-->wiMsg is null!");
            return;
        }
        
        // A null ret skips failure handling; 803 and 804 are rewritten by resolveFailedMessage,
        // and a null result ends processing with nothing posted.
        if (wiMsg.getRet() != null){
            if (wiMsg.getRet().equals("803") || wiMsg.getRet().equals("804")) {
                wiMsg = resolveFailedMessage(msg, wiMsg);
                if(wiMsg == null) {
                    return;
                }
            }
        }

        Logger.debug("controller_tag", "MstpServerMsgRecvHandler-->handleMessag-->wiMsg = " + wiMsg);
        // Messages filtered out by shouldDeliver are not posted; deleteTempMessage only removes their
        // temp-table rows. The cast assumes such a message is a ChatMessage, which holds because
        // shouldDeliver only returns false for type 8320.
        if(!shouldDeliver(wiMsg)){
            deleteTempMessage((ChatMessage)wiMsg);
        }else{
            // The model runs its own handleMessage before it is posted, so the UI receives it
            // after that step.
            wiMsg.handleMessage();
            postToUi(wiMsg);
            // as for a list (UnreadUpdateTask): the home recounts its unread badge from the store
            LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new Intent("com.melmetec.tchat.main.unread.broadCast"));
        }
    }
    
    /**
     * Only MSG_FAIL_CHAT (7) and MSG_MSTP_LIST (3) are handled; other values are ignored.
     */
    public void dispatchMessage(android.os.Message msg) {
        if (msg.what == ReceiveController.MSG_FAIL_CHAT) {
            handleVersionErrorListMsg(msg);   
            return;
        }
        if (msg.what == ReceiveController.MSG_MSTP_LIST) {
            handleListMsg(msg);          
        }        
    }
	
    /**
     * Unlike the single path, entries with ret 803 are only logged and skipped rather than stored
     * as failed messages. Filtered group messages lose their temp rows; the rest are collected and
     * posted as one ChatMessageList, and nothing is posted when none remain.
     */
    private void handleListMsg(android.os.Message msg) {
        @SuppressWarnings("unchecked")
        List<Message> messageList = (List<Message>) msg.obj;
        ChatMessageList chatMessageList = new ChatMessageList();
        ArrayList<ChatMessage> wiMsgList = new ArrayList<ChatMessage>();
        for (Message mstpMessage : messageList) {
            WiMessage wiMsg = toWiMessage(mstpMessage);
            if (wiMsg == null) {
                Logger.debug("controller_tag","MstpServerMsgRecvHandler-->handleListMsg-->wiMsg is null!");
                continue;
            }else if (wiMsg.getRet() != null && wiMsg.getRet().equals("803")){
                Logger.debug("controller_tag","MstpServerMsgRecvHandler-->handleListMsg-->wiMsg ret is 803-->msgId = "+mstpMessage.getMsgId());
                continue;
            }
            
            if(!shouldDeliver(wiMsg)){
                deleteTempMessage((ChatMessage)wiMsg);
            }else{
                Logger.debug("controller_tag","MstpServerMsgRecvHandler-->handleListMsg-->wiMsg = "+ wiMsg);
                wiMsgList.add((ChatMessage) wiMsg);
            }
        }
        if (wiMsgList.size() > 0){
            chatMessageList.setChatMessageList(wiMsgList);
            chatMessageList.handleMessage();
            postToUi(chatMessageList);
        }else{
            System.gc();
        }
    }
 
	/**
	 * Reloads every encrypted source row with status -1, converts each back to a TempDbChatMsg and
	 * posts them one by one to the controller receive model.
	 */
	private void handleVersionErrorListMsg(android.os.Message msg) {
        ArrayList<EncrySrcChatMsg> encrySrcChatMsgList = WiDbHelperMgr
				.getInstance().getChatMessageDao()
				.getEncryptedMessages(-1);
		if (encrySrcChatMsgList != null && encrySrcChatMsgList.size() > 0) {
            Logger.debug("MainActivity","handleVersionErorListMsg-->msgList size = " + encrySrcChatMsgList.size());
            for (EncrySrcChatMsg object : encrySrcChatMsgList) {
                TempDbChatMsg tmpDbMsg = EncrySrcChatMsg.getTempDbChatMsg(object);
				MessageBus.getDefault().postMsgToControllerRecvModel(tmpDbMsg);
 			}
		}
	}
	
    /**
     * msg.what 2 carries an mstp Message and 6 a TempDbChatMsg; other values log the placeholder
     * text.
     */
    private void logRetMsgId(android.os.Message msg){
        String msgId = "no msgId";
        int type = msg.what;
        if (type == 2) {
            msgId = ((Message) msg.obj).getMsgId();
        }else if (type == 6) {
            msgId = ((TempDbChatMsg) msg.obj).getMsgId();
        }
        Logger.debug("controller_tag", "MstpServerMsgRecvHandler-->handleMessage-->wiMsg ret is 803-->msgId = "+msgId);
    }
    
    /**
     * Only a message with ret 0, type 8320 and the group flag set can be filtered out; every other
     * message is delivered.
     */
    private boolean shouldDeliver(WiMessage wiMsg){
        if (wiMsg.getRet() != null && wiMsg.getRet().equals("0")){
            if ((wiMsg.getType() == 8320)){
                if (((ChatMessage)wiMsg).isGroupMsg()){
                    return isAddressedToMe((ChatMessage)wiMsg);
                }
            }
        }
        return true;
    }
    
    /**
     * At-types other than 2 and 3 are always delivered. For those two, the receiver list is split
     * on commas and delivery needs an entry equal to the logged-in user id, which must be nonzero:
     * list 12,34 with user id 34 returns true, user id 0 returns false, and an empty list returns
     * false.
     */
    private boolean isAddressedToMe(ChatMessage wiMsg){
        switch (wiMsg.getMessageAtType()){
            case 2:
            case 3:
                break;
            default:
                return true;
        }

        String msgAtModelList = wiMsg.getValidReceivers();
        if (TextUtils.isEmpty(msgAtModelList))
            return false;
        String[] userNamess = msgAtModelList.split(",");
        for(String userName :userNamess){
            if (StringUtils.toLong(userName) == UserSession.getUserId()){
                if (UserSession.getUserId() != 0){
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Deletes the temp row only for ret 0 and type 8320; other messages are left alone.
     */
    private void deleteTempMessage(WiMessage wiMsg) {
        if (wiMsg.getRet() != null && wiMsg.getRet().equals("0")) {
            if ((wiMsg.getType() == 8320)) {
                ChatMessage chatMessage = (ChatMessage) wiMsg;
                WiDbHelperMgr.getInstance().getTempChatMessageDao().deleteTempMessage(
                        chatMessage.getMsgId());
            }
        }
    }
}
