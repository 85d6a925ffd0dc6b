/*
 * Reports the outcome of sending one chat message, as base type 4225, and records it in the chat
 * message store. handleMessage maps result 0 to status 2, result 4 to status 4 and any other
 * result to status 3. On success it first updates the group read status of hasSendChatMsg. After a
 * failed update it reposts itself to the controller receive model so the update is retried.
 */
package com.melmetec.tchat.message.chat;

import android.text.TextUtils;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.messagebus.MessageBus;

/**
 * 
 * @className : SendChatMessageResult
 * @description : (发送聊天消息结果)
 *
 */
public class SendChatMessageResult extends WiMessage{

	private String messageId ;
	private int result ;
	private long rowId ;
	private String fileURL ;
	private String encryptContent;// 加密消息内容
	private ChatMessage hasSendChatMsg;
	private int saveChatMsgUnreadCount = 0;//setGroupMsgUnreadStatus失败的次数
	
	public SendChatMessageResult() {
		super(4225) ;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public long getRowId() {
		return rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public String getEncryptContent() {
		return encryptContent;
	}

	public void setEncryptContent(String encryptContent) {
		this.encryptContent = encryptContent;
	}

	public ChatMessage getHasSendChatMsg() {
		return hasSendChatMsg;
	}

	public void setHasSendChatMsg(ChatMessage hasSendChatMsg) {
		this.hasSendChatMsg = hasSendChatMsg;
	}
	
	public int getSaveChatMsgUnreadCount() {
		return saveChatMsgUnreadCount;
	}

	public void setSaveChatMsgUnreadCount(int saveChatMsgUnreadCount) {
		this.saveChatMsgUnreadCount = saveChatMsgUnreadCount;
	}

	/**
	 * 
	 * @Title: saveChatMsgUnreadCountHandle
	 * @Description: (保存群消息未读状态,失败时重新投递本消息)
	 * @return int 调用前的失败次数
	 */
	private int saveChatMsgUnreadCountHandle(){
		// Returns the failure count from before this call, so the caller writes the send status
		// only while that count is 0. Trace: the first pass fails, the count becomes 1, the
		// message is reposted and 0 is returned, so status 2 is still written. The repost then
		// sees 1 and returns early. A null hasSendChatMsg skips the update and leaves the count
		// unchanged.
		int previousFailCount = saveChatMsgUnreadCount;
		// -2 is the only return treated as failure; the receiver id is narrowed from long to int
		// for the call.
		if(hasSendChatMsg != null && -2 ==  WiDbHelperMgr.getInstance().getGroupMsgStatusDao().updateGroupMessageStatus(hasSendChatMsg, hasSendChatMsg.getMsgId(), (int)hasSendChatMsg.getReceiverID())){
			saveChatMsgUnreadCount++;
			Logger.log("controller_tag", "SendChatMessageResult-->setGroupMsgUnreadStatus fail,saveChatMsgUnreadCount = " + saveChatMsgUnreadCount);
			// At most 10 reposts happen; from the eleventh failure on, the count is only
			// incremented and logged.
			if(saveChatMsgUnreadCount <= 10){
				try {
					// Blocks the handling thread for 100 ms before reposting.
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				} 
				MessageBus.getDefault().postMsgToControllerRecvModel(this);
			}
			
		}
		return previousFailCount;
	}
	
	@Override
	public void handleMessage() {
		// 2: success, 3: failure, 4: result code 4
		int status = 4;
		if(getResult() == 0){
			if (saveChatMsgUnreadCountHandle() > 0) {
				return;
			}
			status = 2;
		}else if(getResult() != 4){
			status = 3;
		}
		// A successful send with a file URL passes the whole result to updateSendResult. Every
		// other case only sets the status for messageId.
		if (status == 2 && !TextUtils.isEmpty(fileURL)) {
			WiDbHelperMgr.getInstance().getChatMessageDao().updateSendResult(this, status);
		} else {
			WiDbHelperMgr.getInstance().getChatMessageDao().setMessageStatus(getMessageId(), status);
		}
	}

	@Override
	public String toString() {
		return "SendChatMessageResult [messageId=" + messageId + ", result="
				+ result + ", rowId=" + rowId + ", fileURL=" + fileURL
				+ ", encryptContent=" + encryptContent + "]";
	}

}
