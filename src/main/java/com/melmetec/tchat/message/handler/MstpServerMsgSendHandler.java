/*
 * Sends outgoing messages by checking them with the subclass's canHandle, building a communication
 * model message and posting it to the message bus. When the check fails, chat messages of types
 * 128 and 129 are saved as failed rows and a send result is posted to the controller receive
 * model; other types are only logged.
 */
package com.melmetec.tchat.message.handler;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.chat.SendChatMessageResult;
import com.melmetec.tchat.message.model.CommunicationModelMessage;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.TimeUtils;

abstract public class MstpServerMsgSendHandler extends MessageSendHandler {

	private static final String TAG = "MstpServerMsgSendHandler";

	protected boolean isSdkClientConnected() {
		return CommunicationManager.getInstance().getSdkClientStatus();
	}

	protected void postToCommunicationModel(CommunicationModelMessage msg) {
		MessageBus.getDefault().postMsgToCommunicationModel(msg);
	}

	abstract protected boolean canHandle(WiMessage msg);

	abstract protected CommunicationModelMessage buildCommunicationMessage(
			WiMessage msg);

	@Override
	public void handleMessage(int type, WiMessage msg) {
		if (!canHandle(msg)) {
			Logger.error(
					"controller_tag",
					null,
					TAG,
                    "handleMessage",
					"prepareHandle fail");
			handleFailedMessage(msg);
			return;
		}

		CommunicationModelMessage communicationMessage = buildCommunicationMessage(msg);

		// A null build result is only logged; unlike a failed canHandle, it produces no failure
		// row or send result.
		if (null == communicationMessage) {
			Logger.error("controller_tag", null, TAG, "handleMessage",
					"getMstpCommunicationModelMessage fail");
		} else {
			postToCommunicationModel(communicationMessage);
		}

	}

    private void handleFailedMessage(WiMessage msg) {
        // only chat messages (types 128 and 129) are reported back as failed
        switch (msg.getType()) {
            case 128: {
                reportFailChatMessage((ChatMessageForNetwork) msg);
            }
                break;
            case 129: {
                reportFailChatMessage((ChatMessageForNetwork) msg);
            }
                break;
        }
    }

	/**
	 * Copies the network message into a ChatMessage with isSend 1 and status 3, replaces its msg
	 * ID with the current time in milliseconds, saves it and posts the result with that new ID and
	 * no file URL. A null argument does nothing.
	 */
	public void reportFailChatMessage(ChatMessageForNetwork msg) {

		if (null != msg) {

			ChatMessage failMsg = new ChatMessage(msg);
			failMsg.setIsSend(1);
			String currentTimeWithMillis = String
					.valueOf(System.currentTimeMillis());
			failMsg.setMsgStatus(3);
			failMsg.setMsgId(currentTimeWithMillis);
			failMsg.setMsgTime(TimeUtils.formatNow("yyyyMMdd HH:mm:ss"));
			WiDbHelperMgr.getInstance().getChatMessageDao()
					.saveMessage(failMsg);
			postSendResult(failMsg.getMsgId(), failMsg.getMsgStatus(),
					failMsg.getSeq(), failMsg.getRowId(), null,
					failMsg.getSimpleEncryptContent());
			Logger.info("controller_tag", null, "MstpServerMsgSendHandler",
					"handleFailChatMsg",
					"send chat msg erro,has send resut to ui.");
		}

	}

	/**
	 * A null messageID leaves the result's ID unset. ret is always 0, so the outcome travels in
	 * result, such as status 3 from reportFailChatMessage.
	 */
	public void postSendResult(String messageID, int result, String seq,
			long rowId, String fileURL, String encryptContent) {
		SendChatMessageResult messageSend = new SendChatMessageResult();
		if (messageID != null) {
			messageSend.setMessageId(messageID);
		}
		messageSend.setResult(result);
		messageSend.setSeq(seq);
		messageSend.setRet(String.valueOf(0));
		messageSend.setRowId(rowId);
		messageSend.setFileURL(fileURL);
		messageSend.setEncryptContent(encryptContent);

		CommunicationManager.getInstance().postMsgToControllerRecvModel(
				messageSend);
	}
}
