package com.melmetec.tchat.message.push;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.UserStateManager;

public class ReceiveAnnInfo extends WiMessage {
	
	/**
	 * Values for AnnInfo.cType (1 detail, 2 simple). handleMessage copies content the same way
	 * whichever type arrives.
	 */
	public static final class ANN_CONTEN_TYPE {
		public static final int TYPE_DETAIL = 1; // 详细内容
		public static final int TYPE_SIMPLE = 2; // 简单内容
	}
	
	private int cpyId;
	private AnnInfo annInfo;
	
	public ReceiveAnnInfo() {
		super(9735);
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public AnnInfo getAnnInfo() {
		return annInfo;
	}

	public void setAnnInfo(AnnInfo annInfo) {
		this.annInfo = annInfo;
	}

	/**
	 * Turns the announcement into a local P2P chat message and saves it through the org DAO.
	 * annInfo must be non-null, or getTitle throws before anything is saved.
	 */
	@Override
	public void handleMessage() {
		ChatMessage message = new ChatMessage();
        message.setReceiverID(UserSession.getUserId());
        // 发送者取token中的应用ID，取不到时为Long.MAX_VALUE
        long appId = Long.MAX_VALUE;
        // A missing token, a wrong cached type or a non-numeric app id all land in the catch,
        // because Exception also covers NullPointerException, ClassCastException and
        // NumberFormatException.
        try {
            appId = Long.parseLong(
                    ((Token) MemoryCache.getInstance().getValue("token"))
                            .getAppId());
        } catch (Exception e) {
            appId = Long.MAX_VALUE;
        }
        message.setSenderID(appId);
        // The current company name goes into senderName.
        message.setSenderName(UserStateManager.getInstance().getCurrentCompanyName());
        // msgId is the current millisecond count as text. Two announcements handled in the same
        // millisecond get the same id.
        message.setMsgId(System.currentTimeMillis() + "");
        message.setCompanyID(cpyId);
        message.setMsgStatus(0);
        message.setIsSend(0);
        message.setMessageType(ChatMessage.MSG_TYPE_P2P);
        message.setMessageContentType(5);
        // annInfo.getTime() is not used; the stored time comes from TimeUtils in the given
        // pattern.
        message.setMsgTime(TimeUtils
                .formatTime("yyyyMMdd HH:mm:ss"));
        
        // Only title and content go into the notice JSON; annId, annUAId, cType and readStatus are
        // not carried over.
        ChatMessageForNetwork.NoticeContent noticeContent = new ChatMessageForNetwork.NoticeContent();
        noticeContent.setTitle(annInfo.getTitle());
        noticeContent.setContent(annInfo.getContent());
        message.setMessageContent(WiJsonTools.bean2Json(noticeContent));
        
        WiDbHelperMgr.getInstance().getChatMessageDao().saveMessage(message);
	}

	@Override
	public String toString() {
		return "ReceiveAnnInfo [cpyId=" + cpyId + ", annInfo=" + annInfo + "]";
	}

	public static class AnnInfo {
		private int annId; // 公告Id
		private long annUAId; // 公告发布者Id
		private String title; // 公告主题
		private int cType; // 公告内容类型 1－详细、2－简单
		private String content; // 公告内容
		private long time;
		private int readStatus;
		
		public int getReadStatus() {
			return readStatus;
		}
		public void setReadStatus(int readStatus) {
			this.readStatus = readStatus;
		}
		public int getAnnId() {
			return annId;
		}
		public void setAnnId(int annId) {
			this.annId = annId;
		}
		public long getAnnUAId() {
			return annUAId;
		}
		public void setAnnUAId(long annUAId) {
			this.annUAId = annUAId;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getcType() {
			return cType;
		}
		public void setcType(int cType) {
			this.cType = cType;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public long getTime() {
			return time;
		}
		public void setTime(long time) {
			this.time = time;
		}
		
		@Override
		public String toString() {
			return "AnnInfo [annId=" + annId + ", annUAId=" + annUAId
					+ ", title=" + title + ", cType=" + cType + ", content="
					+ content + ", time=" + time + "]";
		}
		
		
	}
}
