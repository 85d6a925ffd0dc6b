/*
 * Handles a friend notification whose extraString code selects the action and whose msgContent
 * holds JSON. Depending on the code, that JSON is parsed into NewFriendMessage, FDMessage or
 * FAMessage, and both getSenderID and handleMessage parse it again on each call. handleMessage
 * runs the superclass handler first and then branches. FR stores a new-friend record and FF sets a
 * contact's friend flag. FD clears a contact's friend flag. FA adds a friend-list item, refreshes
 * the list and saves a local greeting chat message. RS posts a read request on the message bus and
 * sends an RR text message over MSTP to toMstpId. RR and any other code do nothing.
 */
package com.melmetec.tchat.message.friend;

import android.text.TextUtils;
import android.util.Log;

import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.MstpException;
import com.melmetec.mstplib.message.ChatType;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.TextMessageBody;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.dao.NewFriendDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.bean.NewFriendMessage;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.SendHasReadMsgRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加好友推送通知信令
 */
public class AddFriendMessage extends WiMessage {
	/** 消息内容 */
	private String msgContent;
	/** 消息子类型 */
	private String extraString;
	/**
	 * Only the RS branch reads toMstpId, as the recipient of both the read request and the MSTP
	 * message.
	 */
	private String toMstpId;
	private String fromMstpId;

	/**
	 * No message code is passed, so the no-argument WiMessage constructor runs, unlike the request
	 * classes.
	 */
	public AddFriendMessage() {

	}

	/**
	 * JSON shape of FD content: userId is returned as the sender and is passed to clearFriendFlag,
	 * and delId is passed to it as a string.
	 */
	public static class FDMessage {

		private int userId;
		private int delId;
		private String delmstpId;

		public FDMessage() {
		}

		public void setDelId(int delId) {
			this.delId = delId;
		}

		public int getDelId() {
			return delId;
		}

		public void setDelmstpId(String delmstpId) {
			this.delmstpId = delmstpId;
		}

		public String getDelmstpId() {
			return delmstpId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public int getUserId() {
			return userId;
		}
	}

	/**
	 * JSON shape of FA content: friendid, nickName, senderBigIcon, kxID and mstpId are copied into
	 * the new friend-list item and the greeting message.
	 */
	public static class FAMessage {
		private int type;
		private String senderBigIcon;
		private String mstpId;
		private int vipFlag;
		private int friendid;
		private String kxID;
		private int applId;
		private String nickName;

		public FAMessage() {
		}

		public void setApplId(int applId) {
			this.applId = applId;
		}

		public int getApplId() {
			return applId;
		}

		public void setFriendid(int friendid) {
			this.friendid = friendid;
		}

		public int getFriendid() {
			return friendid;
		}

		public void setKxID(String kxID) {
			this.kxID = kxID;
		}

		public String getKxID() {
			return kxID;
		}

		public void setMstpId(String mstpId) {
			this.mstpId = mstpId;
		}

		public String getMstpId() {
			return mstpId;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getNickName() {
			return nickName;
		}

		public void setSenderBigIcon(String senderBigIcon) {
			this.senderBigIcon = senderBigIcon;
		}

		public String getSenderBigIcon() {
			return senderBigIcon;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public void setVipFlag(int vipFlag) {
			this.vipFlag = vipFlag;
		}

		public int getVipFlag() {
			return vipFlag;
		}
	}

	/**
	 * 发送者的用户ID，无法解析时返回空串
	 */
	public String getSenderID() {
		// FR and FF read the sender from NewFriendMessage, FD reads userId, and FA reads friendid.
		// For example, FD content with userId 42 gives "42". RS, RR, a null or unknown code, or a
		// parse that yields null all give "".
		if (TextUtils.equals(extraString, "FR")
				|| TextUtils.equals(extraString, "FF")) {
			NewFriendMessage friendmsg = WiJsonTools.json2BeanObject(msgContent, NewFriendMessage.class);
			if (friendmsg != null) {
				return friendmsg.getSenderUserId();
			}
		} else if (TextUtils.equals(extraString, "FD")) {// 删除好友
			FDMessage fdMessage = WiJsonTools.json2BeanObject(msgContent, FDMessage.class);
			if (fdMessage != null) {
				return String.valueOf(fdMessage.getUserId());
			}

		} else if(TextUtils.equals(extraString, "FA")){ //好友验证通过
			FAMessage faM = WiJsonTools.json2BeanObject(msgContent, FAMessage.class);
			if (faM != null) {
				return String.valueOf(faM.getFriendid());
			}
		}else if(TextUtils.equals(extraString, "RS")){ //已经读逻辑
			
		}
		return "";
	}

	/**
	 * Branches on extraString; a null or unmatched code does nothing after the superclass handler.
	 */
	@Override
	public void handleMessage() {
		super.handleMessage();

		NewFriendDao newFriendBiz = WiDbHelperMgr.getInstance().getNewFriendDao();
		// Stays "0" when no login response is stored, and this string is what saveNewFriend and
		// setFriendFlag receive.
		String userId = "0";
		if (AppPreferences.getLoginResponse() != null) {
			userId = AppPreferences.getLoginResponse().getData().getUserId()
					+ "";
		}
		if (TextUtils.equals(extraString, "FR")) {
			newFriendBiz.saveNewFriend(this, userId);
		} else if (TextUtils.equals(extraString, "FD")) {
			ContactDao contactBiz = WiDbHelperMgr.getInstance()
					.getContactDao();
			FDMessage fdMessage = WiJsonTools.json2BeanObject(
					msgContent, FDMessage.class);
			if (fdMessage != null) {
				// delId is turned into text by concatenation; for example, 7 becomes "7".
				contactBiz.clearFriendFlag(fdMessage.getUserId(), fdMessage.getDelId() + "");
			}
		} else if (TextUtils.equals(extraString, "FF")) {
			NewFriendMessage newFriendMessage = WiJsonTools.json2BeanObject(msgContent, NewFriendMessage.class);
			ContactDao contactBiz = WiDbHelperMgr.getInstance().getContactDao();
			if (newFriendMessage != null) {
				// Long.parseLong throws NumberFormatException if the sender id is null or not
				// numeric, and nothing here catches it.
				contactBiz.setFriendFlag(Long.parseLong(newFriendMessage.getSenderUserId()), userId);
			}
		}else if (TextUtils.equals(extraString, "FA")) {

			FAMessage faM = WiJsonTools.json2BeanObject(msgContent,
					FAMessage.class);
			if (null != faM) {
				// 构造朋友的MessageFriendListItem
				
				GetFriendListResponse.FriendListItem frienditem = new GetFriendListResponse.FriendListItem();
				// The sender's big icon becomes the friend's head image.
				frienditem.setHeadImg(faM.getSenderBigIcon());
				frienditem.setKxID(faM.getKxID());
				frienditem.setMstpId(faM.getMstpId());
				frienditem.setNickName(faM.getNickName());
				frienditem.setUserId(faM.getFriendid());
				//添加到列表中
				FriendController.getInstance().addFriendItem(frienditem);
			}
			
		      //刷新朋友列表
	         FriendController.getInstance().refreshFriendList();
	         // The friend list is refreshed even when parsing failed; only the greeting message is
	         // skipped in that case.
	         if (faM == null) {
	        	 return;
	         }
	         
	        //向新好友发起聊天
	         ChatMessage chatMsg = new ChatMessage();
	         //普通文本消息
	         int messageType=0;
	         // Type 0 is a plain text message, as noted above.
	         chatMsg.setMessageType(messageType);
	         //保存好友的ID
	         chatMsg.setSenderID(faM.getFriendid());
	         //发送者名字使用好友的昵称
	         chatMsg.setSenderName(faM.getNickName());
	         // The friend is recorded as the sender and the logged-in user as the receiver, so the
	         // greeting appears to come from the new friend.
	         chatMsg.setReceiverID(UserSession.getInstance().getLoginUserId());
	         // The cast narrows the long user id to int, so an id beyond int range wraps.
	         chatMsg.setCompanyID((int) UserSession.getInstance().getLoginUserId());
	         //设置消息实体创建时间
	         chatMsg.setCreatedTime(getCreatedTime());
	         //设置消息发送显示时间
	         chatMsg.setMsgTime(TimeUtils.formatTime(TimeUtils.toDate(getCreatedTime()), "yyyyMMdd HH:mm:ss"));
	         //设置消息ID
	         chatMsg.setMsgID(getMsgID());
	         
	         // Both setMsgID and setMsgId receive the same id from this message.
	         chatMsg.setMsgId(getMsgID());
	         // The content becomes {"content": "..."}. If put throws, the exception is only
	         // printed and the object stays empty.
	         JSONObject obj = new JSONObject();
	         try {
				obj.put("content","我通过了你的好友验证请求，现在我们可以开始聊天了");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	         chatMsg.setMessageContent(obj.toString());

	          // The greeting is only saved to the local database; it is not sent over the network.
	          WiDbHelperMgr.getInstance().getChatMessageDao().saveMessage(chatMsg);
		} else if(TextUtils.equals(extraString, "RS")) { //告知对方已经读
			
			
			// The bus post happens before the MSTP send, so it still goes out if the send below
			// fails.
			SendHasReadMsgRequest request = new SendHasReadMsgRequest(false,
					getMsgID(), UserSession.getInstance().getLoginUserId(), "",toMstpId);
			MessageBus.getDefault().postMsgToControllerSendModel(request);
			
			
		    MstpClient mstpClient = CommunicationSDK.getInstance().getMstpClient();
		    Message TxtMsg = new Message();
		    // The RR ext attribute marks the outgoing message as a read notice; in this class the
		    // RR branch is empty.
		    TxtMsg.putExtAttr("extraInfo","RR");
			TxtMsg.setTo(toMstpId);
		    TxtMsg.setFrom(UserSession.getInstance().getUserInfo()
					.getMstpId());
	        TxtMsg.setNeedReply(false);
	        TxtMsg.setChatType(ChatType.P2P);
	        TxtMsg.setPushType(0);
	        // The body carries the local user's voip account as its text.
	        TxtMsg.addMessageBody(new TextMessageBody(UserSession.getInstance().getUserInfo().getVoipAccount()));
	        Log.i("AddFriendMessage", msgContent);
			// A failed send is printed and swallowed, so handleMessage returns normally either
			// way.
			try {
				mstpClient.sendMessage(TxtMsg);
			} catch (MstpException e) {
				e.printStackTrace();
			}
		    
			
		} else if(TextUtils.equals(extraString, "RR")) { //对方已经读
			
		}
	}



	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getExtraString() {
		return extraString;
	}

	public void setExtraString(String extraString) {
		this.extraString = extraString;
	}

	public String getToMstpId() {
		return toMstpId;
	}

	public void setToMstpId(String toMstpId) {
		this.toMstpId = toMstpId;
	}

	public String getFromMstpId() {
		return fromMstpId;
	}

	public void setFromMstpId(String fromMstpId) {
		this.fromMstpId = fromMstpId;
	}

}
