/*
 * Holds one chat message in the form sent over the network, with WiMessage base type 128 for
 * one-to-one messages and 129 for group messages. The messageType field (MSG_TYPE_P2P 0 or
 * MSG_TYPE_G2G 1) sets that base type in the typed constructor and in setMessageType, which the
 * copy constructor calls last. messageContent is a string whose shape depends on
 * messageContentType: getFilePath parses it as JSON into FileContent. The nested bean classes
 * describe such payload shapes for conversion through WiJsonTools.
 */
package com.melmetec.tchat.message.chat;

import android.text.TextUtils;
import android.util.Log;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.WiJsonTools;

public class ChatMessageForNetwork extends WiMessage{
	
	protected String messageContent;
    protected int messageType;
    protected int messageContentType;
    protected int isForward;
    protected long authorId;
    protected String authorName;
    protected String forwardTime;
    
	/**
	 * Values of messageType; every comparison in this class reads these fields, so 0 maps to base
	 * type 128 and 1 to 129.
	 */
	public static int MSG_TYPE_P2P = 0;
    public static int MSG_TYPE_G2G = 1;
    
    /**
     * Leaves messageType at 0, which equals MSG_TYPE_P2P, so the field agrees with base type 128.
     */
    public ChatMessageForNetwork() {
		super(128);
	}
	
    /**
     * Only 0 and 1 are recognised. The P2P branch does not assign the field, but it is already 0.
     * Any other value, for example 7, leaves messageType at 0 and the base type at 128, so the
     * message behaves as one-to-one.
     */
    public ChatMessageForNetwork(int messageType){
    	super(128);
    	
    	// Debug log under the tag msgdebug, written before and after the type is chosen so both
    	// the input and the resulting base type appear.
    	Log.d("msgdebug", "messageType = " + messageType);
    	
    	if (messageType == MSG_TYPE_P2P) {
			this.setType(128);
		} else if (messageType == MSG_TYPE_G2G) {
			this.messageType = messageType;
			this.setType(129);
		}
    	Log.d("msgdebug", "getType = " + this.getType());
    }
    
    /**
     * Copies only the fields declared at the top of the class; sender, receiver, ids, encryption
     * and the other fields below are left at defaults, and the base type follows the copied messageType.
     */
    public ChatMessageForNetwork(ChatMessageForNetwork chatMessageForNetwork) {
    	// The base is first built as 128. The final setMessageType call then sets it again from
    	// the copied messageType, so copying a group message (messageType 1) ends with base type
    	// 129.
    	super(128);
		this.messageContent = chatMessageForNetwork.messageContent;
		this.messageType = chatMessageForNetwork.messageType;
		this.messageContentType = chatMessageForNetwork.messageContentType;
		this.isForward = chatMessageForNetwork.isForward;
		this.authorId = chatMessageForNetwork.authorId;
		this.authorName = chatMessageForNetwork.authorName;
		this.forwardTime = chatMessageForNetwork.forwardTime;
		this.setMessageType(chatMessageForNetwork.messageType);
    }
    
	public int getMessageType() {
		return messageType;
	}

	/**
	 * Stores any value, but only 0 and 1 change the base type. Setting 5 keeps the previous base
	 * type, while isGroupMsg then returns false.
	 */
	public void setMessageType(int messageType) {
		this.messageType = messageType;
		if (messageType == MSG_TYPE_P2P) {
			this.setType(128);
		} else if (messageType == MSG_TYPE_G2G) {
			this.setType(129);
		}
	}
    
	/**
	 * 
	 * @title : getMessageAtType
	 * @description : (get消息@的类型)
	 * @return : int
	 * 
	 */
	public int getMessageAtType() {
		return messageAtType;
	}

	/**
	 * 
	 * @title : setMessageAtType
	 * @description : (set消息@的类型)
	 * @param messageAtType
	 * 
	 */
	public void setMessageAtType(int messageAtType) {
		this.messageAtType = messageAtType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgEncryptContent() {
		return msgEncryptContent;
	}

	public void setMsgEncryptContent(String msgEncryptContent) {
		this.msgEncryptContent = msgEncryptContent;
	}

	/**
	 * Judged from the messageType field alone, not from the base type.
	 */
	public boolean isGroupMsg() {
		return messageType == MSG_TYPE_G2G;
	}

	public long getSenderID() {
		return senderID;
	}

	public void setSenderID(long senderID) {
		this.senderID = senderID;
	}

	public void setReceiverID(long receiverID) {
		this.receiverID = receiverID;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	/**
	 * Does not read the companyID field. It returns the user id from the login response held by
	 * AppPreferences, while setCompanyID and toString use the field.
	 */
	public int getCompanyID() {
		return AppPreferences.getLoginResponse().getData().getUserId();
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public long getReceiverID() {
		return receiverID;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public int getMessageContentType() {
		return messageContentType;
	}

	public void setMessageContentType(int messageContentType) {
		this.messageContentType = messageContentType;
	}

	public int getEncryptMethod() {
		return encryptMethod;
	}

	public void setEncryptMethod(int encryptMethod) {
		this.encryptMethod = encryptMethod;
	}

	public String getValidReceivers() {
		return validReceivers;
	}

	public void setValidReceivers(String validReceivers) {
		// TextUtils.isEmpty is true for null and for the empty string, so both are stored as null
		// and getValidReceivers never returns an empty string.
		if (TextUtils.isEmpty(validReceivers)) {
			this.validReceivers = null;
		} else {
			this.validReceivers = validReceivers;
		}
	}

	public boolean isFireMsg() {
		// True only when encryptMethod is 4; fireReadTime is stored separately and is not
		// consulted here.
		return encryptMethod == 4;
	}

	public int getFireReadTime() {
		return fireReadTime;
	}
	
	public void setFireReadTime(int fireReadTime) {
		this.fireReadTime = fireReadTime;
	}

	public int getIsForward() {
		return isForward;
	}

	public void setIsForward(int isForward) {
		this.isForward = isForward;
	}

	public long getAuthorId() {
		return authorId;
	}

	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public int getIsReply() {
		return isReply;
	}

	public String getForwardTime() {
		return forwardTime;
	}

	public void setForwardTime(String forwardTime) {
		this.forwardTime = forwardTime;
	}

	public boolean needReply() {
		// Only isReply equal to 1 counts; 0, 2 or any other value gives false.
		return isReply == 1;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	protected int companyID;
    protected long senderID;
    protected long receiverID;
    protected String senderName;
    protected String companyName;
    protected int encryptMethod;
    protected int fireReadTime;
    protected int isReply;
    protected String msgId;
    protected String msgEncryptContent;
    protected String sessionKey;
    protected int messageAtType;
    protected String validReceivers;
    
    /**
     * Returns the fileName value from messageContent parsed as JSON. A content type outside the
     * three listed, say 3, returns null before any parsing, and a null parse result also gives
     * null.
     */
    public String getFilePath(){
		
		// only content types 1, 2 and 4 carry a file
		if(messageContentType != 1 && messageContentType != 2 && messageContentType != 4){
			return null ;
		}
		
		// Each of the three types is parsed as the base FileContent, so subclass fields such as
		// AudioContent's duration are not read here.
		FileContent fileContent = (FileContent) WiJsonTools.json2BeanObject(getMessageContent(), FileContent.class);
		if(fileContent != null){
			return fileContent.getFileName();
		}
		
		return null;
    	
    }
    
    /**
     * Includes fields from both field blocks, among them messageContent, sessionKey and
     * msgEncryptContent. It prints the companyID field rather than the value of getCompanyID.
     */
    @Override
    public String toString() {
    	return "ChatMessageForNetwork [msgId=" + msgId + ", messageType="
				+ messageType + ", senderID=" + senderID + ", senderName="
				+ senderName + ", receiverID=" + receiverID + ", companyID="
				+ companyID + ", companyName=" + companyName
				+ ", messageContent=" + messageContent + ", messageContentType="
				+ messageContentType + ", encryptMethod=" + encryptMethod
				+ ", fireReadTime=" + fireReadTime + ", isForward="
				+ isForward + ", authorId=" + authorId + ", authorName="
				+ authorName + ", forwardTime=" + forwardTime + ", isReply="
				+ isReply +   ", sessionKey=" + sessionKey + ", messageAtType="
				+ messageAtType + ", validReceivers=" + validReceivers
				+ ", msgEncryptContent=" + msgEncryptContent + "]";
    }
    
    /**
     * Payload beans follow. Their setters store values as given, except FileContent.setFileName,
     * which also derives fileType.
     */
    public static class NoticeContent{
    	private String title;
		private int type;
		private String content;
		
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
    }
    
    public static class CommonContent{
    	private int type;
		private String content;
		
		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
    }
    
    public static class TextContent{
		private String content;

		public String getContent() {
			return content;
		}
		
		/**
		 * Serialises this bean with WiJsonTools.bean2Json, the counterpart of the json2BeanObject
		 * parse used in getFilePath.
		 */
		public String toJson(){
			return WiJsonTools.bean2Json(this) ;
		}
		
		public void setContent(String content) {
			this.content = content;
		}
	}
	
	/**
	 * Adds nothing to FileContent, so an image payload has the same fields and the same fileType
	 * derivation.
	 */
	public static class ImageContent extends FileContent{
		
	}
	
	
	/**
	 * Extends the file payload with a duration kept as a string.
	 */
	public static class AudioContent extends FileContent{
		private String duration;

		public String getDuration() {
			return duration;
		}
		
		public void setDuration(String duration) {
			this.duration = duration;
		}
	}
	
	/**
	 * fileType is derived from the name: setFileName overwrites it with FileUtil.getFileGroup.
	 * Calling setFileType and then setFileName loses the explicit value, while the reverse order
	 * keeps it.
	 */
	public static class FileContent{
		protected String fileSize;
		protected String fileName;
		protected String fileID;
		protected int fileType;
		public String getFileName() {
			return fileName;
		}
		public void setFileName(String fileName) {
			this.fileName = fileName;
			this.fileType = FileUtil.getFileGroup(fileName);
		}
		public String getFileSize() {
			return fileSize;
		}
		public void setFileSize(String fileSize) {
			this.fileSize = fileSize;
		}
		public String getFileID() {
			return fileID;
		}
		public void setFileID(String fileID) {
			this.fileID = fileID;
		}
		public int getFileType() {
			return fileType;
		}
		public void setFileType(int fileType) {
			this.fileType = fileType;
		}
		
		@Override
		public String toString() {
			return "FileContent [fileSize=" + fileSize + ", fileName="
					+ fileName + ", fileID=" + fileID + ", fileType="
					+ fileType + "]";
		}
		
		
	}
	
	public static class TextAtContent{
		private String noticeCategory;

		public String getNoticeCategory() {
			return noticeCategory;
		}

		public void setNoticeCategory(String noticeCategory) {
			this.noticeCategory = noticeCategory;
		}
	}
	
	public static class RedEnvelope{
		
		/**
		 * Values for redStatus; a new RedEnvelope starts at NORUSH (2) until setRedStatus is
		 * called.
		 */
		public static final int HASROB = 1;
		public static final int NORUSH = 2;
		
		private String mark;
		private int redStatus = NORUSH;
		private int rpId;
		private int amount;
		private int rpType;
		private int rangType;
		private int totalCount;
		private long sendID;
		private String sendName;
		private int leftCount;
		
		
		public int getRangType() {
			return rangType;
		}

		public void setRangType(int rangType) {
			this.rangType = rangType;
		}

		public int getRpType() {
			return rpType;
		}

		public void setRpType(int rpType) {
			this.rpType = rpType;
		}

		public int getAmount() {
			return amount;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public String getMark() {
			return mark;
		}
		
		public int getRedStatus() {
			return redStatus;
		}
		
		public int getRpId() {
			return rpId;
		}
		
		public void setMark(String mark) {
			this.mark = mark;
		}
		
		public void setRedStatus(int redStatus) {
			this.redStatus = redStatus;
		}
		
		public void setRpId(int rpId) {
			this.rpId = rpId;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public long getSendID() {
			return sendID;
		}

		public String getSendName() {
			return sendName;
		}

		public int getLeftCount() {
			return leftCount;
		}
		
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		

		public void setSendID(long sendID) {
			this.sendID = sendID;
		}

		public void setSendName(String sendName) {
			this.sendName = sendName;
		}

		public void setLeftCount(int leftCount) {
			this.leftCount = leftCount;
		}

		@Override
		public String toString() {
			return "RedEnvelope [mark=" + mark + ", redStatus=" + redStatus
					+ ", rpId=" + rpId + ", amount=" + amount + ", rpType=" + rpType
					+ ", rangType=" + rangType + ", totalCount=" + totalCount
					+ ", sendID=" + sendID + ", sendName=" + sendName
					+ ", leftCount=" + leftCount + "]";
		}
		
	}
	
	public static class RedType{
		public static final int SPELL_LUCK = 1;
		public static final int GENERAL = 2;
	}
	
}
