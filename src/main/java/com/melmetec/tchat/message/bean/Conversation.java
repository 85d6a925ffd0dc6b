/*
 * Holds one chat session's list-row state: ID, name and category, a summary of the last message
 * and its sender, unread count, pin time, draft, at-mention state, do-not-disturb and encryption
 * settings. It is plain data. The only derived value is isGroup(), computed from category, and
 * toString prints most of the fields.
 */
package com.melmetec.tchat.message.bean;

public class Conversation {
	
	private long conversationId; //当前对话ID
	
	private String conversationName;//会话名称
	
	private String receiverName;//接收者的名字。(如果单人对话，则为好友的名字)
	
	/**
	 * isGroup() does not read this field and answers from category alone; toString prints this
	 * field.
	 */
	private boolean isGroup;//是否为群组(true表示是多人会话。false表示是单人会话)

	/**
	 * 0 for one-to-one and 1 for group; see isGroup() for how other values are treated.
	 */
	private int category; //会话分类，0 单聊，1 群聊

	/**
	 * The same four at-mention fields that ConversationAt holds.
	 */
	private int atType;    // at类型
	private String atValue; // at值
	private String atMsgId;
	private int atIsShow;
	private int messageAtType;//会话被At的类型
	private int messageDnd;

	private int msgStatus;   //消息状态
	private int isFired;     //是否双清
	private String lastMsgId;//最后一条消息ID
	
	private long lastSender;//最后一条消息的发送者
	
	private String lastSenderName;//最后一条消息发送者的名字
	
	private String lastContent;//最后一条消息的内容
	
	private int lastContentType;//最后一条消息的内容类型
	
	/**
	 * Both time fields are kept as strings, and this class does no parsing or validation of them.
	 */
	private String lastMsgTime;//发送最后一条消息的时间
	
	private String topTime;//该会话的置顶时间。

	/**
	 * The setter takes any int, including negatives; nothing here bounds the count.
	 */
	private int unReadNum;//未读消息数量。(就是在该会话中，当前客户端没有查看过的消息个数)

	private int icon;//会话头像的类型

	/**
	 * Held as an int here, while ContactDetailInfor stores companyId as a long.
	 */
	private int companyId;//所属企业id

	private String draftContent;  //草稿
    private String validReceivers;//有效at的接收者

    /**
     * The three encrypt fields are set independently, and this class does not check that they
     * agree.
     */
    private int encryptType;//0 无加密模式
    private int encryptMethod;//0无   1公共附近    2自定义   参照  类 EncryptType
    private String encryptContent;//加密方法内容

	public Conversation() {
		super();
	}

	public int getCompanyId() {
		return companyId;
	}

	public int getAtType() {
		return atType;
	}

	public void setAtType(int atType) {
		this.atType = atType;
	}

	public String getAtValue() {
		return atValue;
	}

	public void setAtValue(String atValue) {
		this.atValue = atValue;
	}

	public String getAtMsgId() {
		return atMsgId;
	}

	public void setAtMsgId(String atMsgId) {
		this.atMsgId = atMsgId;
	}

	public int getAtIsShow() {
		return atIsShow;
	}

	public void setAtIsShow(int atIsShow) {
		this.atIsShow = atIsShow;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public int getIsFired() {
		return isFired;
	}

	public void setIsFired(int isFired) {
		this.isFired = isFired;
	}

	public String getValidReceivers() {
		return validReceivers;
	}

	public void setValidReceivers(String validReceivers) {
		this.validReceivers = validReceivers;
	}

	public int getMessageAtType() {
		return messageAtType;
	}

	public void setMessageAtType(int messageAtType) {
		this.messageAtType = messageAtType;
	}

	public int getMessageDnd() {
		return messageDnd;
	}

	public void setMessageDnd(int messageDnd) {
		this.messageDnd = messageDnd;
	}

	public String getEncryptContent() {
		return encryptContent;
	}

	public void setEncryptContent(String encryptContent) {
		this.encryptContent = encryptContent;
	}

	public int getEncryptMethod() {
		return encryptMethod;
	}

	public void setEncryptMethod(int encryptMethod) {
		this.encryptMethod = encryptMethod;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getConversationName() {
		return conversationName;
	}

	public void setConversationName(String conversationName) {
		this.conversationName = conversationName;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public long getConversationId() {
		return conversationId;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public String getLastMsgId() {
		return lastMsgId;
	}

	public void setLastMsgId(String lastMsgId) {
		this.lastMsgId = lastMsgId;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * Derived from category: 1 gives true, and 0 or any other value gives false.
	 */
	public boolean isGroup() {
		return 1 == this.category;
	}


	public long getLastSender() {
		return lastSender;
	}

	public void setLastSender(long lastSender) {
		this.lastSender = lastSender;
	}

	public String getLastSenderName() {
		return lastSenderName;
	}

	public void setLastSenderName(String lastSenderName) {
		this.lastSenderName = lastSenderName;
	}

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public int getLastContentType() {
		return lastContentType;
	}

	public void setLastContentType(int lastContentType) {
		this.lastContentType = lastContentType;
	}

	public String getLastMsgTime() {
		return lastMsgTime;
	}

	public void setLastMsgTime(String lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public String getTopTime() {
		return topTime;
	}

	public void setTopTime(String topTime) {
		this.topTime = topTime;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getDraftContent() {
		return draftContent;
	}

	public void setDraftContent(String draftContent) {
		this.draftContent = draftContent;
	}


	public int getEncryptType() {
		return encryptType;
	}

	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}

	@Override
	public String toString() {
		return "Conversation ["
				+ "conversationId="
				+ conversationId
				+ ", conversationName=" + conversationName + ", isGroup="
				+ isGroup + ", category="
				+ category
				+ ", lastMsgId=" + lastMsgId + ", lastSender="
				+ lastSender + ", lastSenderName=" + lastSenderName
				+ ", receiverName=" + receiverName
				+ ", lastContent=" + lastContent + ", lastContentType="
				+ lastContentType + ", lastMsgTime=" + lastMsgTime
				+ ", topTime=" + topTime + ", unReadNum=" + unReadNum
				+ ", icon=" + icon + ", companyId=" + companyId
				+ ", draftContent=" + draftContent + ", encryptType="
				+ encryptType + ", encryptMethod="
				+ encryptMethod + ", encryptContent=" + encryptContent + "]";
	}
}
