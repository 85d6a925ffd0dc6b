/*
 * Stores chat messages, per-conversation summary rows and not-yet-decrypted messages in three
 * tables (table_messages, table_conversations, table_undecode_msg), reaching the database through
 * the helper returned by WiDbHelperMgr on every call. saveMessage inserts or updates a message,
 * then keeps the matching conversation row in step through updateConversationByMessage for new
 * messages or updateConversationByMsgId for rewritten ones. Row-to-bean mapping is done by
 * fillMessageFromCursor for messages and cursorToConversation(s) for conversations. Deleting
 * messages ends by reloading the newest remaining message and either rewriting the conversation
 * from it or removing the conversation. Selections use '%q' placeholders filled in order from the
 * argument array passed with them.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.controller2.SilentUserManager;
import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchat.message.bean.ConversationAt;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.GroupMsgStatus;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.chat.SendChatMessageResult;
import com.melmetec.tchat.message.model.AppTerminalPlatformMessage;
import com.melmetec.tchat.message.model.EncrySrcChatMsg;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * chat message impl
 */
public class DbHelperChatMessage implements ChatMessageDao {

	/**
	 * Used both as the logger tag and as the bracketed prefix that logInfo and logError put in
	 * front of each message.
	 */
	private final String tag = "DbHelper_ChatMessage";

	private boolean flag = false;

	private HashMap<Long, Long> conversationCache;

	private void logInfo(String msg) {
		Logger.info(tag, "[" + tag + "] -- " + msg);
	}

	private void logError(String msg) {

		Logger.error(tag, "[" + tag + "] -- " + msg);
	}

	public DbHelperChatMessage() {
	}

	/**
	 * WiDbHelperMgr for more detail ...
	 * 
	 * @return WiDbHelper
	 */
	@Override
	public WiDbHelper getDatabase() {
		// Every method fetches the helper through this call instead of keeping it in a field, so
		// whatever helper the manager currently holds is the one used.
		return WiDbHelperMgr.getInstance().getDbHelper();
	}

	/**
	 * Reads only the first row of the cursor and always closes it. Returns null when the cursor is
	 * null or has no rows. Unlike cursorToConversations, companyId is not copied from the row.
	 */
	private Conversation cursorToConversation(Cursor cursor) {

		Conversation conversion = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				conversion = new Conversation();
				conversion.setConversationId(cursor.getLong(cursor.getColumnIndex("conversId")));
				conversion.setConversationName(cursor.getString(cursor.getColumnIndex("converesName")));
				conversion.setCategory(cursor.getInt(cursor.getColumnIndex("msgCategory")));
				conversion.setLastMsgId(cursor.getString(cursor.getColumnIndex("lastMsgId")));
				conversion.setLastSender(cursor.getLong(cursor.getColumnIndex("lastSender")));
				conversion.setLastSenderName(cursor.getString(cursor.getColumnIndex("lastSenderName")));
				conversion.setLastContent(cursor.getString(cursor.getColumnIndex("lastContent")));
				conversion.setLastContentType(cursor.getInt(cursor.getColumnIndex("lastContentType")));
				conversion.setLastMsgTime(cursor.getString(cursor.getColumnIndex("lastMsgTime")));
				conversion.setTopTime(cursor.getString(cursor.getColumnIndex("topTime")));
				conversion.setDraftContent(cursor.getString(cursor.getColumnIndex("draft_content")));
				conversion.setEncryptType(cursor.getInt(cursor.getColumnIndex("encrypt_type")));
				conversion.setEncryptMethod(cursor.getInt(cursor.getColumnIndex("encryptMethod")));
				conversion.setEncryptContent(cursor.getString(cursor.getColumnIndex("encryptContent")));
				conversion.setMessageDnd(cursor.getInt(cursor.getColumnIndex("messageDnd")));
				conversion.setMessageAtType(cursor.getInt(cursor.getColumnIndex("messageAtType")));
				conversion.setValidReceivers(cursor.getString(cursor.getColumnIndex("validReceivers")));
				conversion.setIsFired(cursor.getInt(cursor.getColumnIndex("isFired")));
				conversion.setMsgStatus(cursor.getInt(cursor.getColumnIndex("msgStatus")));
				conversion.setAtType(cursor.getInt(cursor.getColumnIndex("atType")));
				conversion.setAtValue(cursor.getString(cursor.getColumnIndex("atValue")));
				conversion.setAtMsgId(cursor.getString(cursor.getColumnIndex("atMsgId")));
				conversion.setAtIsShow(cursor.getInt(cursor.getColumnIndex("atISShow")));
			}
			cursor.close();
		}
		return conversion;
	}

	/**
	 * Appends one Conversation per cursor row to the given list, creating the list when it is
	 * null, and closes the cursor. With a null cursor the list comes back as passed, possibly
	 * null. Unread counts are not set here; getConversations fills them afterwards.
	 */
	private List<Conversation> cursorToConversations(List<Conversation> conversions, Cursor cursor) {

		if (cursor != null) {
			if (conversions == null) {
				conversions = new ArrayList<Conversation>();
			}
			if (cursor.moveToFirst()) {
				do {
					Conversation conversion = new Conversation();
					conversion.setConversationId(cursor.getLong(cursor.getColumnIndex("conversId")));
					conversion.setConversationName(cursor.getString(cursor.getColumnIndex("converesName")));
					conversion.setCategory(cursor.getInt(cursor.getColumnIndex("msgCategory")));
					conversion.setLastMsgId(cursor.getString(cursor.getColumnIndex("lastMsgId")));
					conversion.setLastSender(cursor.getLong(cursor.getColumnIndex("lastSender")));
					conversion.setLastSenderName(cursor.getString(cursor.getColumnIndex("lastSenderName")));
					conversion.setLastContent(cursor.getString(cursor.getColumnIndex("lastContent")));
					conversion.setLastContentType(cursor.getInt(cursor.getColumnIndex("lastContentType")));
					conversion.setLastMsgTime(cursor.getString(cursor.getColumnIndex("lastMsgTime")));
					conversion.setTopTime(cursor.getString(cursor.getColumnIndex("topTime")));
					conversion.setDraftContent(cursor.getString(cursor.getColumnIndex("draft_content")));
					conversion.setEncryptType(cursor.getInt(cursor.getColumnIndex("encrypt_type")));
					conversion.setEncryptMethod(cursor.getInt(cursor.getColumnIndex("encryptMethod")));
					conversion.setEncryptContent(cursor.getString(cursor.getColumnIndex("encryptContent")));
					conversion.setMessageDnd(cursor.getInt(cursor.getColumnIndex("messageDnd")));
					conversion.setMessageAtType(cursor.getInt(cursor.getColumnIndex("messageAtType")));
					conversion.setValidReceivers(cursor.getString(cursor.getColumnIndex("validReceivers")));
					conversion.setIsFired(cursor.getInt(cursor.getColumnIndex("isFired")));
					conversion.setMsgStatus(cursor.getInt(cursor.getColumnIndex("msgStatus")));
					conversion.setAtType(cursor.getInt(cursor.getColumnIndex("atType")));
					conversion.setAtValue(cursor.getString(cursor.getColumnIndex("atValue")));
					conversion.setAtMsgId(cursor.getString(cursor.getColumnIndex("atMsgId")));
					conversion.setAtIsShow(cursor.getInt(cursor.getColumnIndex("atISShow")));
					conversion.setCompanyId(cursor.getInt(cursor.getColumnIndex("companyId")));
					conversions.add(conversion);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return conversions;
	}

	/**
	 * Sums the unread numbers computed by getConversations. Muted conversations (messageDnd 1),
	 * the meeting entry (-9) and conversations whose msgStatus is -1 or -2 add nothing. Example:
	 * unread 3 with dnd 0, unread 5 with dnd 1 and unread 2 with msgStatus -1 give 3. A null list
	 * from getConversations gives 0.
	 */
	@Override
	public int countUnread(int companyId) {
		int unreadCount = 0;
		List<Conversation> conversations = getConversations(companyId);
		if (conversations != null) {
			for (Conversation conversation : conversations) {
				if ((conversation.getMessageDnd() != 1) && conversation.getConversationId() != -9) {
					if (conversation.getMsgStatus() != -1 && conversation.getMsgStatus() != -2)
						unreadCount += conversation.getUnReadNum();
				}
			}
			return unreadCount;
		}
		return unreadCount;
	}

	/**
	 * Counts every message of the company whose msgStatus is 0, across all conversations and with
	 * no mute filter, so it can differ from countUnread. Returns 0 when no cursor or row comes
	 * back.
	 */
	public int getUnreadMessageCount(int companyId) {
		Cursor cursor = null;
		int unreadCount = 0;
		cursor = getDatabase().query(
				"table_messages",
				new String[] { "COUNT(*) as unread" },
				"companyId='%q' AND msgStatus='%q'",
				new String[] { String.valueOf(companyId), String.valueOf(0) }, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				unreadCount = cursor.getInt(cursor.getColumnIndex("unread"));
			}
			cursor.close();
		}
		return unreadCount;
	}

	/**
	 * Loads the conversation rows, sets each unread number from a COUNT query over table_messages,
	 * fills in missing names from stored messages, then drops nameless groups and one-to-one
	 * conversations whose peer is not a friend. Returns an empty list when there are no rows and
	 * null when a row has a category other than 0 or 1.
	 */
	@Override
	public List<Conversation> getConversations(int companyId) {
		logInfo("[getSessionList] -- companyId : " + companyId);
		WiDbHelper db = getDatabase();
		String selection = null;
		String[] selectionArgs = null;
		// A negative companyId leaves the selection null, so conversations of every company are
		// loaded.
		if (companyId >= 0) {
			selection = "companyId='%q'";
			selectionArgs = new String[] { String.valueOf(companyId) };
		}
		// Pinned conversations (with a topTime) sort first, newest pin first, then by the time of
		// the last message.
		Cursor cursor = db.query("table_conversations", null, selection, selectionArgs, null, null,
				"topTime desc,lastMsgTime desc");
		List<Conversation> list = new ArrayList<Conversation>();
		// An empty result gives an empty list rather than null, so callers can iterate it
		// directly.
		if (cursor == null || cursor.getCount() == 0)
			return list;
		list = cursorToConversations(list, cursor);
		int len = list.size();
		Conversation conversation;
		List<Integer> idList = null;
		for (int i = 0; i < len; i++) {
			conversation = list.get(i);
			// The meeting entry has no messages of its own; its unread number is just 1 or 0
			// depending on hasUnreadMeeting for the requested company.
			if (conversation.getConversationId() == -9) {
				int unread = WiDbHelperMgr.getInstance().getGroupDao().hasUnreadMeeting(companyId) ? 1 : 0;
				conversation.setUnReadNum(unread);
			} else {
				// This default clause is replaced in both the group and the one-to-one branch
				// before it is used.
				int category = conversation.getCategory();
				StringBuilder builder = new StringBuilder();
				builder.append("senderId='%q' AND ");
				builder.append("receiverId='%q' AND ");
				builder.append("msgCategory='%q' AND ");
				builder.append("msgStatus='%q'");
				String _where2 = builder.toString();

				String[] selectionArgs2 = null;
				String conversationName = conversation.getConversationName();

				// For a group, unread is counted over messages from any member to the group with
				// status 0, within the conversation's company.
				if (1 == category) {
					_where2 = "receiverId='%q' AND companyId='%q' AND msgCategory='%q' AND msgStatus='%q'";
					selectionArgs2 = new String[] { String.valueOf(conversation.getConversationId()), String.valueOf(conversation.getCompanyId()),
							String.valueOf(1), String.valueOf(0) };
					// A missing name (null or the literal text "null") is taken from the
					// companyName of the last message of the group. getMessagesByContent only uses
					// the content argument when conversId is -1, so here it returns all group
					// messages ordered by msgTime ascending.
					if ((conversationName == null) ||("null".equals(conversationName)) ) {
						List<ChatMessage> messageList = WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesByContent(companyId,
								conversation.getConversationId(), conversation.getLastContent(), true);
						if (messageList != null && messageList.size() > 0) {
							conversationName = messageList.get(messageList.size() - 1).getCompanyName();
							list.get(i).setConversationName(conversationName);
						}
					}

					// Groups that still have no name are queued by id and removed from the list
					// after the loop, so removal does not disturb the index walk.
					if (TextUtils.isEmpty(conversationName)||"null".equals(conversationName)) {
						if (idList == null) {
							idList = new ArrayList<Integer>();
						}
						idList.add((int) conversation.getConversationId());
					}

				} else if (conversation.getCategory() == 0) {

					// Matches unread (status 0) one-to-one messages with the same argument layout
					// that updateMessageStatus uses, so marking a conversation read clears exactly
					// the rows counted here.
					_where2 = "receiverId='%q' AND senderId='%q' AND msgCategory='%q' AND msgStatus='%q'";
					selectionArgs2 = new String[] { String.valueOf(companyId), String.valueOf(conversation.getConversationId()),
							String.valueOf(0), String.valueOf(0) };

					// For a one-to-one conversation with no name, the sender name of the last
					// message in that conversation is used.
					if (conversationName == null||("null".equals(conversationName))) {
						List<ChatMessage> messageList = WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesByContent(companyId,
								conversation.getConversationId(), conversation.getLastContent(), false);
						if (messageList != null && messageList.size() > 0) {
							conversationName = messageList.get(messageList.size() - 1).getSenderName();
							list.get(i).setConversationName(conversationName);
							_where2 = "receiverId='%q' AND senderId='%q' AND msgCategory='%q' AND msgStatus='%q'";
						}
					}

				} else {
					// One unknown category aborts the whole call with null, not just that row;
					// countUnread handles null by returning 0.
					logError("unkown category conversation ... : " + conversation.toString());
					return null;
				}

				// COUNT(*) always yields one row, so moveToFirst succeeds whenever the query ran.
				Cursor cursor2 = db.query("table_messages", new String[] { "COUNT(*) as unread" }, _where2, selectionArgs2, null, null,
						null);

				if (cursor2 != null) {
					if (cursor2.moveToFirst()) {
						conversation.setUnReadNum(cursor2.getInt(cursor2.getColumnIndex("unread")));
						// A conversation with oneself whose last message has content type 3 is
						// shown with no unread messages, whatever the count found.
						if (conversation.getConversationId() == UserStateManager.getInstance().getUserId()) {
							if (conversation.getLastContentType() == 3) {
								conversation.setUnReadNum(0);
							}
						}
					}
					cursor2.close();
				}
			}
		}

		// For each queued id only the first conversation with that id is removed; the int id is
		// widened to long for the comparison.
		if (idList != null && idList.size() > 0) {
			for (Integer id : idList) {
				Iterator<Conversation> iterator = list.iterator();
				while (iterator.hasNext()) {
					if (iterator.next().getConversationId() == id) {
						iterator.remove();
						break;
					}
				}
			}
		}

		// Groups and the meeting entry (-9) are always kept. One-to-one conversations are kept only
		// when the peer is a friend in FriendController.
		if (list != null && list.size() > 0) {
			List<Conversation> conversList = new ArrayList<Conversation>();
			for (int i = 0; i < list.size(); i++) {
				Conversation item = list.get(i);
				if (item.isGroup() || item.getConversationId() == -9) {
					conversList.add(item);
				} else if (FriendController.getInstance().isFriend(item.getConversationId())) {
					conversList.add(item);
				}
			}
			return conversList;
		}
		return list;
	}

	/**
	 * The category is derived from isGroup, so a group and a person with the same id are distinct
	 * rows. Returns null when no row matches; otherwise the first row is mapped.
	 */
	@Override
	public Conversation getConversation(int companyId, long conversId, final boolean isGroup) {
		WiDbHelper db = getDatabase();
		int category = isGroup ? ChatMessage.MSG_TYPE_G2G : ChatMessage.MSG_TYPE_P2P;
		Cursor cursor = db.query("table_conversations", null, "companyId='%q' AND conversId='%q' AND msgCategory='%q'", new String[] {
				String.valueOf(companyId), String.valueOf(conversId), String.valueOf(category) }, null, null, null);
		if (cursor == null || cursor.getCount() == 0) {
			return null;
		}
		return cursorToConversation(cursor);
	}

	@Override
	public int setDraftContent(int companyId, long conversId, String draftContent, final boolean isGroup) {
		int category = isGroup ? ChatMessage.MSG_TYPE_G2G : ChatMessage.MSG_TYPE_P2P;
		WiDbHelper db = getDatabase();
		int res = 0;
		String whereClause = "companyId='%q' AND conversId='%q' AND msgCategory='%q'";
		String[] whereArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(category) };
		ContentValues values = new ContentValues();
		values.put("draft_content", draftContent);
		res = db.updateRows("table_conversations", values, whereClause, whereArgs);
		return res;
	}

	/**
	 * 更新草稿内容，为null时存为空串
	 */
	@Override
	public int updateDraftContent(int companyId, long conversId, final String draftContent, final boolean isGroup) {
		int category = isGroup ? ChatMessage.MSG_TYPE_G2G : ChatMessage.MSG_TYPE_P2P;
		WiDbHelper db = getDatabase();
		int res = 0;
		String whereClause = "companyId='%q' AND conversId='%q' AND msgCategory='%q'";
		String[] whereArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(category) };
		ContentValues values = new ContentValues();
		String drafts = draftContent;
		// A null draftContent is stored as an empty string, so the draft column is never null after this
		// call.
		if (draftContent == null) {
			drafts = "";
		}
		values.put("draft_content", drafts);

		res = db.updateRows("table_conversations", values, whereClause, whereArgs);
		return res;
	}

	@Override
	public int updateMessageStatus(int companyId, long conversId, int msgStatus, final boolean isGroup) {
		String whereClause = null;
		String[] whereArgs = null;
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("msgStatus", msgStatus);
		if (isGroup) {
			whereClause = "receiverId='%q' AND companyId='%q' AND msgCategory='%q' AND msgStatus='%q'";
			whereArgs = new String[] { String.valueOf(conversId), String.valueOf(companyId), String.valueOf(1),
					String.valueOf(0) };
		} else {
			whereClause = "receiverId='%q' AND senderId='%q' AND msgCategory='%q' AND msgStatus='%q'";
			whereArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(0),
					String.valueOf(0) };

		}

		int n = db.updateRows("table_messages", values, whereClause, whereArgs);
		Logger.error("msgdebug", "update unRead count = >" + n);
		return n;
	}

	/* 根据会话ID，设置会话是否免打扰 */
	@Override
	public int setConversationDnd(int companyId, long conversId, int messageDnd, final boolean isGroup) {
		int res;
		WiDbHelper db = getDatabase();
		int category = isGroup ? ChatMessage.MSG_TYPE_G2G : ChatMessage.MSG_TYPE_P2P;
		ContentValues values = new ContentValues();
		values.put("messageDnd", messageDnd);
		res = db.updateRows("table_conversations", values, "companyId='%q' AND conversId='%q' AND msgCategory='%q'", new String[] {
				String.valueOf(companyId), String.valueOf(conversId), String.valueOf(category) });
		return res;
	}

	/*
	 * 根据msgId获取对应的rowId
	 */
	private long getRowIdByMsgId(String msgId) {
		WiDbHelper db = getDatabase();
		long rowId = -1;
		Cursor cursor = db.query("table_messages", new String[] { "rowId" },
				"msgId='%q'", new String[] { msgId }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					rowId = cursor.getLong(cursor.getColumnIndex("rowId"));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return rowId;
	}

	/**
	 * Matches on msgId alone, sent or received, and keeps the last row returned. Returns null when
	 * nothing matches.
	 */
	public ChatMessage getMessageByMsgId(String msgId) {
		WiDbHelper db = getDatabase();
		ChatMessage msg = null;
		Cursor cursor = db.query("table_messages", null, "msgId='%q'", new String[] { msgId },
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					msg = new ChatMessage();
					fillMessageFromCursor(cursor, msg);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return msg;
	}

	@Override
	public ChatMessage getMessage(String msgId) {
		WiDbHelper db = getDatabase();
		ChatMessage msg = null;
		Cursor cursor = db.query("table_messages", null, "msgId='%q' AND isSend='%q'",
				new String[] { msgId, String.valueOf(1) }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					msg = new ChatMessage();
					fillMessageFromCursor(cursor, msg);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return msg;
	}

	@Override
	public List<ChatMessage> getMessagesByRange(int companyId, long conversId, int count, String msgId, long rowId, boolean isGroup) {
		/*
		 * 根据msgId获取rowId，再取该rowId之前的range条消息
		 */
		WiDbHelper db = getDatabase();
		List<ChatMessage> msgList = new ArrayList<ChatMessage>();

		long tempRowId;
		if (-1 != rowId) {
			tempRowId = rowId;
		} else {
			// When no rowId is given, msgId is used to find the anchor row. If that
			// msgId is not found, tempRowId is -1 and an empty list is returned.
			tempRowId = getRowIdByMsgId(msgId);
		}

		// The clause has one of three shapes: a chat with oneself needs sender and receiver both
		// equal to the id, a group matches on receiver, and a one-to-one chat matches either side.
		if (-1 != tempRowId) {
			String[] selectionArgs;
			StringBuilder builder = new StringBuilder();
			if (conversId == UserStateManager.getInstance().getUserId()) {
				// 查询的是自己和自己的聊天记录
				builder.append(" where ");
				builder.append("companyId='%q'").append(" AND ");
				builder.append("rowId<'%q'").append(" AND ");
				builder.append("senderId='%q'").append(" AND ");
				builder.append("receiverId='%q'").append(" AND ");
				builder.append("msgCategory='%q'");
				selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(tempRowId), String.valueOf(conversId), String.valueOf(conversId),
						String.valueOf(0) };
			} else if (isGroup) {
				// 是群聊
				builder.append(" where ");
				builder.append("companyId='%q'").append(" AND ");
				builder.append("rowId<'%q'").append(" AND ");
				builder.append("receiverId='%q'").append(" AND ");
				builder.append("msgCategory='%q'");
				selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(tempRowId), String.valueOf(conversId),
						String.valueOf(1) };
			} else {
				// 点对点
				builder.append(" where ");
				builder.append("companyId='%q'").append(" AND ");
				builder.append("rowId<'%q'").append(" AND ");
				builder.append("(").append("senderId='%q'").append(" OR ")
						.append("receiverId='%q'").append(") AND ");
				builder.append("msgCategory='%q'");
				selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(tempRowId), String.valueOf(conversId), String.valueOf(conversId),
						String.valueOf(0) };
			}
			// Example: anchor rowId 100 and count 20 take the 20 largest rowIds below 100 and
			// return them in ascending rowId order, so the list reads oldest to newest.
			String _where = builder.toString();
			// count is concatenated into the SQL as a number. Only rows with a rowId below the
			// anchor are returned, i.e. messages older than it.
			String sql = "select * from table_messages" + _where + " order by rowId"
					+ " desc limit " + count + " offset 0";
			// 先按rowId倒序取最近的消息，再按rowId正序排列
			Cursor cursor = db.rawQuery("select * from (" + sql + ")" + "  order by rowId asc", selectionArgs);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						ChatMessage msg = new ChatMessage();
						fillMessageFromCursor(cursor, msg);
						msgList.add(msg);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}

		return msgList;
	}

	@Override
	public int countConversationMessages(int companyId, long conversId, final boolean isGroup) {
		String whereClause = null;
		String[] selectionArgs = null;
		WiDbHelper db = getDatabase();
		long uid = UserStateManager.getInstance().getUserId();
		if (conversId > 0 && conversId == uid && !isGroup) {
			// 查询的是自己和自己的聊天记录
			whereClause = " where companyId='%q' AND senderId='%q' AND receiverId='%q' AND msgCategory='%q'";
			selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(conversId), String.valueOf(0) };
		} else if (isGroup) {
			// 是群聊
			whereClause = " where companyId='%q' AND receiverId='%q' AND msgCategory='%q'";
			selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(1) };
		} else {
			// 点对点
			whereClause = " where (senderId='%q' OR receiverId='%q') AND companyId='%q' AND msgCategory='%q'";
			selectionArgs = new String[] { String.valueOf(conversId), String.valueOf(conversId), String.valueOf(companyId), String.valueOf(0) };
		}
		String strSQL = "select count(*) as count" + " from table_messages" + whereClause;
		Cursor cursor = db.rawQuery(strSQL, selectionArgs);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
			cursor.close();
		}
		return 0;
	}

	/**
	 * Empty strings and non-positive ids are left out, so on an update the stored column keeps its
	 * old value instead of being blanked. Status, content type, category, encryption method, fire,
	 * forward, reply and send flags and messageAtType are always written. The version goes into
	 * ext0 as text and is read back by fillMessageFromCursor.
	 */
	private void fillMessageValues(ChatMessage msg, ContentValues values) {
		if (!TextUtils.isEmpty(msg.getMsgId())) {
			values.put("msgId", msg.getMsgId());
		}
		values.put("msgStatus", msg.getMsgStatus());

		values.put("msgType", msg.getMessageContentType());

		if (!TextUtils.isEmpty(msg.getMessageContent())) {
			values.put("msgContent", msg.getMessageContent());
		}
		if (!TextUtils.isEmpty(msg.getMsgEncryptContent())) {
			values.put("msgEncryptContent", msg.getMsgEncryptContent());
		}

		if (msg.getSenderID() > 0) {
			values.put("senderId", msg.getSenderID());
		}

		if (!TextUtils.isEmpty(msg.getSenderName())) {
			values.put("senderName", msg.getSenderName());
		}

		if (msg.getReceiverID() > 0) {
			values.put("receiverId", msg.getReceiverID());
		}
		if (!TextUtils.isEmpty(msg.getReceiverName())) {
			values.put("receiverName", msg.getReceiverName());
		}

		if (!TextUtils.isEmpty(msg.getMsgTime())) {
			values.put("msgTime", msg.getMsgTime());
		}
		values.put("msgCategory", msg.getMessageType());

		values.put("encryptMethod", msg.getEncryptMethod());

		if (msg.getCompanyID() > 0) {
			values.put("companyId", msg.getCompanyID());
		}

		if (!TextUtils.isEmpty(msg.getCompanyName())) {
			values.put("companyName", msg.getCompanyName());
		}

		if (!TextUtils.isEmpty(msg.getValidReceivers())) {
			values.put("validReceivers", msg.getValidReceivers());
		}

		values.put("is_fired", msg.getIsFired());
		values.put("fire_read_time", msg.getFireReadTime());

		values.put("is_forward_msg", msg.getIsForward());
		if (msg.getAuthorId() > 0) {
			values.put("author_id", msg.getAuthorId());
		}
		if (!TextUtils.isEmpty(msg.getAuthorName())) {
			values.put("author_name", msg.getAuthorName());
		}
		if (!TextUtils.isEmpty(msg.getForwardTime())) {
			values.put("forward_time", msg.getForwardTime());
		}

		values.put("isReply", msg.getIsReply());
		values.put("isReplyed", msg.getIsReplyed());
		if (!TextUtils.isEmpty(msg.getReaders())) {
			values.put("readers", msg.getReaders());
		}

		values.put("isSend", msg.getIsSend());
		if (!TextUtils.isEmpty(msg.getFileUrl())) {
			values.put("fileUrl", msg.getFileUrl());
		}

		values.put("messageAtType", msg.getMessageAtType());
		values.put("ext0", String.valueOf(msg.getVersion()));
	}

	/**
	 * 保存聊天消息
	 * 
	 * @param msg
	 *            聊天消息
	 * @return -1失败；新消息返回插入消息表的rowId，已存在的消息返回更新结果
	 */
	@Override
	public int saveMessage(ChatMessage msg) {

		if (msg == null) {
			logError("[insertMessage] -- params error: bean == null *** ");
			return -1;
		}

		long id = -1;
		boolean bExist = false;
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("msgId", msg.getMsgId());
		values.put("isSend", msg.getIsSend());

		// A message is identified by the pair msgId and isSend, so the same msgId can exist once
		// as sent and once as received without clashing.
		bExist = db.hasRecord("table_messages", values);
		// The same ContentValues object is reused for the row data, so the key columns must be
		// cleared first.
		values.clear();

		int companyId = msg.getCompanyID();

        // Outgoing messages get the receiver name from contacts; incoming messages for a company
        // other than the current one mark that company as having unread messages.
        if (msg.isSendMsg()) {
            long receiverId = msg.getReceiverID();
            String dstname = WiDbHelperMgr.getInstance().getContactDao().getContactName(companyId, receiverId);
            msg.setReceiverName(dstname);
        } else {

            if (companyId != UserStateManager.getInstance().getCompanyId()) {// 非当前公司的消息
                WiDbHelperMgr.getInstance().getContactDao().setCompanyUnread(companyId, true);
            }

        }

		// In a chat with oneself the receiver name is copied from the sender name, overriding the
		// contact lookup above.
		if (msg.getSenderID() == msg.getReceiverID()) {
			msg.setReceiverName(msg.getSenderName());
		}

		
		fillMessageValues(msg, values);

		// The key columns are removed from the values and used as the where clause instead. Only
		// the conversation whose lastMsgId is this message is refreshed, so updating an older
		// message does not move the conversation.
		if (bExist) {
			values.remove("msgId");
			values.remove("isSend");
			logInfo("[insertMessage] -- msgId is already exist, update it : " + msg.getMsgId());
			ContentValues wconValues = new ContentValues();
			wconValues.put("msgId", msg.getMsgId());
			wconValues.put("isSend", msg.getIsSend());
			id = db.updateRecord("table_messages", values, wconValues);
			updateConversationByMsgId(msg.getMsgId(), msg);
		} else {
			Logger.info("msgdebug", "msgStatus444..= " + msg.getMsgStatus());
			// The new rowId is written back onto the message so callers can later page or delete
			// by it.
			id = db.insert("table_messages", values);
			msg.setRowId(id);
			// The conversation key is the group id for group messages; for one-to-one messages it
			// is the other party, the receiver when sent and the sender when received.
			boolean isGroup = msg.getMessageType() == 1 ? true : false;
			long receiver = -1;
			if (isGroup) {
				receiver = msg.getReceiverID();
			} else {
				if (msg.isSendMsg()) {
					receiver = msg.getReceiverID();
				} else {
					receiver = msg.getSenderID();
				}
			}

			// Messages of an ignored group are still stored, but no conversation row is created or
			// updated for them.
			if (isGroup && com.melmetec.tchat.controller2.GroupManager.getInstance().isGroupIgnored((int) receiver)) {
				return (int) id;
			}
			updateConversationByMessage(msg.getCompanyID(), receiver, msg, isGroup);

		}
		
		return (int) id;
	}

	@Override
	public int saveMessageList(List<ChatMessage> msgList) {
		WiDbHelper db = getDatabase();
		int ret = -1;

		for (ChatMessage messages : msgList) {
			ret = saveMessage(messages);
			if (ret < 0) {
				break;
			}
		}

		return ret;
	}

	/**
	 * Returns the status of the last row with this msgId, sent or received, or -1 when none
	 * exists.
	 */
	private int getMsgStatus(String msgId) {

		WiDbHelper db = getDatabase();
		String strSQL = "msgId='%q'";
		String[] selectionArgs = new String[] { msgId };
		Cursor cursor = db.query("table_messages", new String[] { "msgStatus" }, strSQL,
				selectionArgs, null, null, null);
		int msgStatus = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					msgStatus = cursor.getInt(cursor.getColumnIndex("msgStatus"));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return msgStatus;
	}

	@Override
	public int setMessageStatus(String msgId, int status) {
		WiDbHelper db = getDatabase();
		int oldStatus = getMsgStatus(msgId);
		int result = 0;
		logInfo("updateChatMessageStatus msgid 1.... = " + msgId + " oldStatus = " + oldStatus + " status = " + status);
		if (status != 4 || oldStatus == status) {
			ContentValues values = new ContentValues();
			values.put("msgStatus", status);
			String whereClause = "msgId='%q'";
			result = db.updateRows("table_messages", values, whereClause, new String[] { msgId });
		}

		return result;
	}

	@Override
	public int updateSendResult(SendChatMessageResult result, int msgStatus) {

		WiDbHelper db = getDatabase();

		int ret = 0;

		String msgid = result.getMessageId();

		// Only the sent copy is loaded, so a received-only msgId leaves the result at 0.
		ChatMessage msg = getMessage(msgid);
		if (msg != null) {

			int oldStatus = msg.getMsgStatus();
			logInfo("updateChatMessageStatus msgid = " + msgid + " oldStatus = " + oldStatus + " status = " + msgStatus);
			// The same rule as setMessageStatus applies here: 4 is written only when the
			// message already has 4. Only rows with isSend 1 are matched.
			if (msgStatus != 4 || oldStatus == msgStatus) {

				msg.setMsgStatus(msgStatus);
				// The whole row is rewritten through fillMessageValues, carrying the new status
				// and the file URL from the send result together.
				msg.setFileUrl(result.getFileURL());

				ContentValues values = new ContentValues();
				fillMessageValues(msg, values);

				String strSQL = "msgId='%q' AND isSend='%q'";
				String[] selectionArgs = new String[] { msgid, String.valueOf(1) };

				ret = db.updateRows("table_messages", values, strSQL, selectionArgs);

			}
		}

		return ret;
	}

	@Override
	public int revokeMessage(String msgId) {
		logInfo("[revokeChatMessage] -- msgId : " + msgId);
		setMessageStatus(msgId, 6);
		ChatMessage msg = getMessageByMsgId(msgId);

		if (msg != null) {
			if (!TextUtils.isEmpty(msg.getMsgId())) {
				/* update conversion msgContent */
				boolean isLatest = false;
				boolean bGroup = msg.isGroupMsg();
				// For a group the conversation key is the group id; one-to-one uses the other
				// party, and a message sent by the user gets a first-person notice instead of the
				// sender name.
				long id = -1;


				String newContent = msg.getSenderName() + "撤回了一条消息";
				if (bGroup)
					id = msg.getReceiverID();
				else {

					if (msg.isSendMsg()) {
						id = msg.getReceiverID();
						newContent = "您撤回了一条消息";
					} else {
						id = msg.getSenderID();
						newContent = msg.getSenderName() + "撤回了一条消息";
					}

				}
				ChatMessageForNetwork.TextContent textC = new ChatMessageForNetwork.TextContent();
				textC.setContent(newContent);

				msg.setMessageContent(WiJsonTools.bean2Json(textC));

				// 撤回的消息不早于会话的最后一条消息时才更新会话
				long lastRowId = getLastMessageRowId(id, bGroup);
				// Example: last message rowId 50 and recalled rowId 40 leave the conversation
				// alone; a lastRowId of 0, meaning no conversation or no stored last message,
				// counts as latest.
				if (lastRowId != 0 && (msg.getRowId() < lastRowId)) {
					isLatest = false;
				} else {
					isLatest = true;
				}

				if (isLatest) {
					updateConversationByMessage(msg.getCompanyID(), id, msg, bGroup);
				}

			}

		}

		return 0;
	}

	/**
	 * Looks up the conversation in the current user's company, not the message's company, and
	 * returns the rowId of its lastMsgId message, or 0 when either is missing.
	 */
	private long getLastMessageRowId(long conversId, boolean bGroup) {

		Conversation cconvert = getConversation(UserStateManager.getInstance().getCompanyId(), conversId, bGroup);
		long rowId = 0;
		if (cconvert != null) {
			String lastMsgId = cconvert.getLastMsgId();
			ChatMessage temp = getMessageByMsgId(lastMsgId);
			if (temp != null) {
				rowId = temp.getRowId();
			}

		}
		return rowId;
	}

	@Override
	public int setMessageFireState(String msgId, int state) {

		int res = 0;
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("is_fired", state);
		if (state == 3) {// 将阅后即焚时间置0
			values.put("fire_read_time", 0);
		}
		String whereClause = "msgId='%q'";
		res = db.updateRows("table_messages", values, whereClause, new String[] { msgId });
		return res;
	}

	@Override
	public int setConversationFireState(String conversId, int companyId, int state) {
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("isFired", state);
		String whereClause = "conversId='%q'" + " AND " + "companyId='%q'";
		return db.updateRows("table_conversations", values, whereClause, new String[] { conversId, String.valueOf(companyId) });
	}

	@Override
	public int setAudioPlayed(String msgID, int isPlayed) {

		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("is_audio_played", isPlayed);
		String whereClause = "msgId='%q'";
		return db.updateRows("table_messages", values, whereClause, new String[] { msgID });
	}

	@Override
	public int deleteMessagesAndConversation(int companyId, long conversId, final boolean isGroup) {

		// deleteConversationAndMessages already calls deleteMessages again, so ret1 holds the rows removed by the
		// first delete and the second delete finds nothing left.
		int ret1 = deleteMessages(companyId, conversId, isGroup);
		int ret2 = deleteConversationAndMessages(companyId, conversId, isGroup);

		return ret1 + ret2;
	}

	@Override
	public int deleteMessages(int companyId, long conversId, final boolean isGroup) {
		String whereClause = null;
		String[] selectionArgs = null;
		WiDbHelper db = getDatabase();
		// A conversId of -1 means every conversation in the company. The group branch does not
		// filter by companyId.
		if (conversId == -1) {
			whereClause = "companyId='%q'";
			selectionArgs = new String[] { String.valueOf(companyId) };
		} else if (isGroup) {
			whereClause = "msgCategory='%q'" + " AND " + "receiverId='%q'";
			selectionArgs = new String[] { String.valueOf(1), String.valueOf(conversId) };
		} else {
			// A chat with oneself needs both sender and receiver to be the user; any other
			// one-to-one chat matches messages where the peer is on either side.
			long myUid = UserStateManager.getInstance().getUserId();
			if (myUid == conversId) {
				whereClause = "companyId='%q' AND msgCategory='%q' AND (senderId='%q' AND receiverId='%q')";
				selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(0), String.valueOf(conversId),
						String.valueOf(conversId) };
			} else {
				whereClause = "companyId='%q' AND msgCategory='%q' AND (senderId='%q' OR receiverId='%q')";
				selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(0), String.valueOf(conversId),
						String.valueOf(conversId) };
			}
		}
		return db.deleteRows("table_messages", whereClause, selectionArgs);
	}

	@Override
	public int deleteConversationAndMessages(int companyId, long conversId, final boolean isGroup) {
		String whereClause = null;
		String[] selectionArgs = null;
		WiDbHelper db = getDatabase();

		// A conversId of -1 removes every conversation of the company. The matching messages are
		// deleted afterwards by deleteMessages.
		if (conversId == -1) {
			whereClause = "companyId='%q'";
			selectionArgs = new String[] { String.valueOf(companyId) };
		} else if (isGroup) {
			whereClause = "conversId='%q'" + " AND " + "msgCategory='%q'";
			selectionArgs = new String[] { String.valueOf(conversId), String.valueOf(1) };
		} else {
			whereClause = "companyId='%q'" + " AND " + "conversId='%q'" + " AND " + "msgCategory='%q'";
			selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(0) };
		}

		// The returned count covers only conversation rows; the message rows removed by the
		// following deleteMessages call are not added.
		int ret = db.deleteRows("table_conversations", whereClause, selectionArgs);
		deleteMessages(companyId, conversId, isGroup);
		return ret;
	}

	@Override
	public int setConversationTopTime(int companyId, long conversId, final String topTime, final boolean isGroup) {
		WiDbHelper db = getDatabase();
		int res = 0;
		int category = isGroup ? 1 : 0;
		ContentValues wconValues = new ContentValues();
		wconValues.put("companyId", companyId);
		wconValues.put("conversId", conversId);
		wconValues.put("msgCategory", String.valueOf(category));
		// msgCategory is put as text for the existence check, while the other methods pass it
		// through String.valueOf in their where arguments.
		boolean bExist = db.hasRecord("table_conversations", wconValues);
		wconValues.clear();

		if (bExist) {
			String strSQL = "companyId='%q' AND conversId='%q' AND msgCategory='%q'";
			String[] selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(category) };
			if (TextUtils.isEmpty(topTime)) {
				res = db.queryCount("table_conversations", new String[] { "topTime" }, strSQL, selectionArgs);
			} else {
				wconValues.put("topTime", topTime);
				res = db.updateRows("table_conversations", wconValues, strSQL, selectionArgs);
			}
		} else {
			Conversation conversation = new Conversation();
			conversation.setCompanyId(companyId);
			conversation.setConversationId(conversId);
			conversation.setCategory(category);
			String conversationName = isGroup ? WiDbHelperMgr.getInstance().getGroupDao().getGroupName(companyId, (int) conversId)
					: WiDbHelperMgr.getInstance().getContactDao().getContactName(companyId, conversId);
			conversation.setConversationName(conversationName);
			conversation.setTopTime(topTime);
			fillConversationValues(conversation, wconValues);
			res = (int) db.insert("table_conversations", wconValues);
		}
		return res;
	}

	@Override
	public int getConversationTopFlag(int companyId, long conversId, final boolean isGroup) {
		WiDbHelper db = getDatabase();
		int res = 0;
		String strSQL = "companyId='%q' AND conversId='%q' AND msgCategory='%q'";
		String[] selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), isGroup ? String.valueOf(1) : String.valueOf(0) };
		Cursor cursor = db.query("table_conversations", new String[] { "topTime" }, strSQL,
				selectionArgs, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String colToptime = cursor.getString(cursor.getColumnIndex("topTime"));
					if (!TextUtils.isEmpty(colToptime) && !colToptime.equals("null") && !colToptime.equals("0")) {
						res = 1;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return res;
	}

	@Override
	public int deleteMessageList(int companyId, List<ChatMessage> msgList, long conversId, final boolean isGroup) {
		WiDbHelper db = getDatabase();
		int res = 0;
		if (msgList == null || msgList.size() == 0) {
			logInfo("[delMessageByIds] -- params error : msgIds == null || msgIds.size() == 0 ... ");
			return res;
		}
		try {
			db.beginTransaction();
			for (ChatMessage msg : msgList) {
				String msgId = msg.getMsgId();

				logInfo("[delMessageByIds] -- msgId= " + msgId);
				// 根据msgId是否为空，分别以rowId、msgId为条件进行删除操作
				if (!TextUtils.isEmpty(msgId)) {
					// With a msgId the row is matched by msgId, isSend and category, so only the
					// copy in the given direction goes; without one, rowId is used instead.
					String whereClause = "msgId='%q'" + " AND " + "isSend='%q'" + " AND " + "msgCategory='%q'";
					String[] selectionArgs = new String[] { msg.getMsgId(), String.valueOf(msg.getIsSend()), String.valueOf(msg.getMessageType()) };
					int nCount = db.deleteRows("table_messages", whereClause, selectionArgs);

					res += nCount;
					logInfo("[delMessageByIds] -- delete message item by msgId ");

				} else {
					String whereClause = "rowId='%q'" + " AND " + "isSend='%q'" + " AND " + "msgCategory='%q'";
					long rowId = msg.getRowId();
					String[] selectionArgs = new String[] { String.valueOf(rowId), String.valueOf(msg.getIsSend()), String.valueOf(msg.getMessageType()) };
					int nCount = db.deleteRows("table_messages", whereClause, selectionArgs);

					res += nCount;
					logInfo("[delMessageByIds] -- delete message item by rowId ");
				}
			}
		} finally {
			// commitTransaction sits in finally, so it is called even when a delete throws.
			db.commitTransaction();
		}
		// 更新会话表
		List<ChatMessage> list = getMessagesByPage(companyId, conversId, 1, 0, isGroup);
		if ((list == null) || (list.size() == 0)) {
			return deleteMessagesAndConversation(companyId, conversId, isGroup);
		}
		return updateConversationByMessage(companyId, conversId, list.get(0), isGroup);
	}

	/**
	 * Deletes by rowId alone inside one transaction, then refreshes or removes the conversation as
	 * deleteMessageList does. A null list returns 0 without touching the conversation.
	 */
	@Override
	public int deleteMessagesByIds(int companyId, List<Long> rowIds, long conversId, final boolean isGroup) {
		int res = 0;
		if (rowIds != null) {
			WiDbHelper db = getDatabase();
			try {
				db.beginTransaction();
				for (Long rowId : rowIds) {
					String whereClause = "rowId='%q'";
					res += db.deleteRows("table_messages", whereClause, new String[] { String.valueOf(rowId) });
				}
			} finally {
				db.commitTransaction();
			}
			// 更新会话表
			List<ChatMessage> list = getMessagesByPage(companyId, conversId, 1, 0, isGroup);
			if ((list == null) || (list.size() == 0)) {
				return deleteMessagesAndConversation(companyId, conversId, isGroup);
			}
			return updateConversationByMessage(companyId, conversId, list.get(0), isGroup);
		} else {
			return res;
		}
	}

	@Override
	public List<ChatMessage> getMessagesByContent(int companyId, long conversId, String content, final boolean isGroup) {
		int category = isGroup ? ChatMessage.MSG_TYPE_G2G : ChatMessage.MSG_TYPE_P2P;
		WiDbHelper db = getDatabase();
		List<ChatMessage> msgList = new ArrayList<ChatMessage>();
		String strSQL;
		String[] selectionArgs;
		String desc = "msgTime asc";
		// A conversId of -1 runs a text search within the company. The content is wrapped in %
		// wildcards with '/' as the LIKE escape, and rows with msgType 0, is_fired not 3 and
		// encryptMethod not 1 are kept.
		if (conversId == -1) {
			strSQL = "companyId='%q' AND msgContent LIKE '%q' escape '/' AND msgType='%q' AND is_fired!='%q' AND encryptMethod!='%q'";
			selectionArgs = new String[] { String.valueOf(companyId), String.valueOf("%" + content + "%"), String.valueOf(0),
					String.valueOf(3), String.valueOf(1) };
		} else if (isGroup) {
			strSQL = "receiverId='%q' AND msgCategory='%q'";
			selectionArgs = new String[] { String.valueOf(conversId), String.valueOf(category) };
		} else {
			strSQL = "senderId='%q' AND msgCategory='%q'";
			selectionArgs = new String[] { String.valueOf(conversId), String.valueOf(category) };
		}

		Cursor cursor = db.query("table_messages", null, strSQL, selectionArgs, null, null, desc);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ChatMessage msg = new ChatMessage();

					fillMessageFromCursor(cursor, msg);

					msgList.add(msg);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return msgList;
	}

	@Override
	public int deleteByCompany(int companyId) {
		WiDbHelper db = getDatabase();
		String whereClause = "companyId='%q'";
		String[] selectionArgs = new String[] { String.valueOf(companyId) };
		int res = db.deleteRows("table_conversations", whereClause, selectionArgs);
		res += db.deleteRows("table_messages", whereClause, selectionArgs);
		return res;
	}

	@Override
	public List<ChatMessage> getMessagesOfType(int msgType) {
		Cursor cursor = getDatabase().query("table_messages", null, "msgType='%q'",
				new String[] { String.valueOf(msgType) }, null, null, "rowId asc");
		List<ChatMessage> msgList = new ArrayList<ChatMessage>();
		while (cursor != null && cursor.moveToNext()) {
			ChatMessage msg = new ChatMessage();
			fillMessageFromCursor(cursor, msg);
			msgList.add(msg);
		}
		if (cursor != null) {
			cursor.close();
		}
		return msgList;
	}

	@Override
	public int updateMessageSender(String number, String sender) {
		// Performs no database work and always returns 0.
		return 0;
	}

	@Override
	public List<ChatMessage> getMessagesByStatus(int companyId, int msgStatus) {
		Cursor cursor = getDatabase().query("table_messages", null, "companyId='%q' AND msgStatus='%q'",
				new String[] { String.valueOf(companyId), String.valueOf(msgStatus) }, null, null, null);
		List<ChatMessage> msgList = new ArrayList<ChatMessage>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ChatMessage msg = new ChatMessage();
					fillMessageFromCursor(cursor, msg);
					msgList.add(msg);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return msgList;
	}

	@Override
	public List<ChatMessage> getMessagesByPage(int companyId, long conversId, int pageSize, int pageIndex, final boolean isGroup) {
		WiDbHelper db = getDatabase();
		int offset = pageIndex * pageSize;
		long uid = UserStateManager.getInstance().getUserId();
		String[] selectionArgs;
		String whereClause;
		// The chat-with-oneself shape applies only when a user is signed in (uid above 0);
		// otherwise the one-to-one shape is used.
		if (uid > 0 && conversId == uid && !isGroup) {
			// 查询的是自己和自己的聊天记录
			selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(conversId), String.valueOf(0) };
			whereClause = " where companyId='%q' AND senderId='%q' AND receiverId='%q' AND msgCategory='%q'";
		} else if (isGroup) {
			// 是群聊
			selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(1) };
			whereClause = " where companyId='%q' AND receiverId='%q' AND msgCategory='%q'";
		} else {
			// 点对点
			selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(conversId), String.valueOf(0) };
			whereClause = " where companyId='%q' AND (senderId='%q' OR receiverId='%q') AND msgCategory='%q'";
		}
		String sql = "select * from table_messages" + whereClause + " order by rowId desc limit " + pageSize + " offset " + offset;
		// 先按rowId倒序分页，再按rowId正序排列
		Cursor cursor = db.rawQuery("select * from (" + sql + ")  order by rowId asc", selectionArgs);
		List<ChatMessage> msgList = new ArrayList<ChatMessage>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ChatMessage msg = new ChatMessage();
					fillMessageFromCursor(cursor, msg);
					msgList.add(msg);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// 将该会话中msgStatus为0的消息置为1
		updateMessageStatus(companyId, conversId, 1, isGroup);
		return msgList;
	}

	@Override
	public int updateMessageStatusById(String msgID, int status) {
		String where = "msgId='%q' AND isSend='%q'";
		int ret = 0;
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("isReplyed", status);
		ret = db.updateRows("table_messages", values, where, new String[] { msgID, String.valueOf(0) });
		return ret;
	}

	@Override
	public int setImageDeleted(long rowID, int status) {

		int ret = 0;

		WiDbHelper db = getDatabase();

		ContentValues values = new ContentValues();
		values.put("isImgDel", status);
		ret = db.updateRows("table_messages", values, "rowId='%q'", new String[] { String.valueOf(rowID) });

		return ret;
	}

	@Override
	public int updateMessageAck(String msgId, int firedAck, int isSend) {

		int ret = 0;

		WiDbHelper db = getDatabase();

		ContentValues values = new ContentValues();
		values.put("isFiredAck", firedAck);

		String condition = "msgId='%q'" + " AND " + "isSend='%q'";
		String conds[] = new String[] { String.valueOf(msgId), String.valueOf(isSend) };

		ret = db.updateRows("table_messages", values, condition, conds);
		return ret;
	}

	@Override
	public int burnFiredMessages(int companyId, long conversId, final boolean isGroup) {
		WiDbHelper db = getDatabase();
		int ret;
		int category = isGroup ? ChatMessage.MSG_TYPE_G2G : ChatMessage.MSG_TYPE_P2P;
		ContentValues values = new ContentValues();
		values.put("is_fired", 3);
		values.put("fire_read_time", 0);

		if (isGroup)
			ret = db.updateRows("table_messages", values, "is_fired='%q' AND isSend='%q' AND receiverId='%q' AND msgCategory='%q'",
					new String[] { String.valueOf(2), String.valueOf(0), String.valueOf(conversId), String.valueOf(category) });
		else
			ret = db.updateRows("table_messages", values, "is_fired='%q' AND isSend='%q' AND senderId='%q' AND msgCategory='%q'",
					new String[] { String.valueOf(2), String.valueOf(0), String.valueOf(conversId), String.valueOf(category) });
		return ret;
	}

	/**
	 * 将未解密的消息格式化为json内容存入EncryptTable表当中
	 */
	@Override
	public int saveEncryptedMessage(EncrySrcChatMsg msg, int msgStatus) {
		int res = 0;
		
		// A null message or empty msgId writes nothing and returns 0.
		if (msg == null || TextUtils.isEmpty(msg.getMsgId())) {
			logError("[insertMessageToEncryptTable] -- error: msg == null. msgStatus : " + msgStatus);
			return res;
		}

		logInfo("[insertMessageToEncryptTable] -- insert a undecode msg : msgId = " + msg.getMsgId() + ", msgStatus = " + msgStatus + ", msg : " + msg);
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		ContentValues conValues = new ContentValues();
		values.put("msgId", msg.getMsgId());
		// Existence is checked on msgId only. A new message is stored with its timestamp, its
		// whole JSON form, its state and version; an existing one only has its state rewritten.
		// The msgStatus argument is only logged.
		boolean bExsit = db.hasRecord("table_undecode_msg", values);
		conValues.clear();
		if (!bExsit) {
			conValues.put("msgId", msg.getMsgId());
			conValues.put("timeStampe", msg.getTimeStamp());
			String json = WiJsonTools.bean2Json(msg);
			if (!TextUtils.isEmpty(json)) {
				conValues.put("msgContent", json);
			}
			conValues.put("state", msg.getStatus());
			conValues.put("ext0", String.valueOf(msg.getVersion()));
			res = (int) db.insert("table_undecode_msg", conValues);
		} else {
			String whereClause = "msgId='%q'";
			String[] selectionArgs = new String[] { msg.getMsgId() };
			conValues.put("state", msg.getStatus());
			logInfo("[insertMessageToEncryptTable] -- msgId already exist, update it : " + msg.getMsgId() + ", state : " + msg.getStatus());
			res = db.updateRows("table_undecode_msg", conValues, whereClause, selectionArgs);
		}
		return res;
	}

	@Override
	public EncrySrcChatMsg getEncryptedMessage(String msgId, int msgStatus) {
		logInfo("[queryAllMsgInEncryptTableByMsgId] -- msgId : " + msgId + ", msgStatus : " + msgStatus);
		ArrayList<EncrySrcChatMsg> list;
		WiDbHelper db = getDatabase();
		String whereClause = "msgId='%q'" + " AND " + "state='%q'";
		String[] selectionArgs = new String[] { msgId, String.valueOf(msgStatus) };
		Cursor cursor = db.query("table_undecode_msg", null, whereClause, selectionArgs, null, null,
				"timeStampe asc");
		list = cursorToUndecodeMessages(cursor);
		EncrySrcChatMsg msg = (list == null || list.isEmpty()) ? null : list.get(0);
		logInfo("[queryMsgInEncryptTableByMsgId] -- msg : " + msg);
		return msg;
	}

	/**
	 * 按时间优先级排序的未解密的消息列表
	 */
	@Override
	public ArrayList<EncrySrcChatMsg> getEncryptedMessages(int msgStatus) {
		// The returned list is never null, so its size can be logged and iterated directly.
		logInfo("[queryAllMsgInEncryptTableByMsgId] -- msgStatus : " + msgStatus);
		ArrayList<EncrySrcChatMsg> list;
		WiDbHelper db = getDatabase();
		Cursor cursor = db.query("table_undecode_msg", null, "state='%q'",
				new String[] { String.valueOf(msgStatus) }, null, null, "timeStampe asc");
		list = cursorToUndecodeMessages(cursor);
		logInfo("[queryAllMsgInEncryptTableByMsgId] -- list size : " + list.size());
		return list;
	}

	/**
	 * Parses each row's JSON back into a bean, then overwrites msgId, timestamp, state and version
	 * with the column values. Rows with empty or unparsable content are skipped. A row is kept
	 * only when the integer part of the current version is at least that of the stored one: with
	 * current 2.5, stored 2.9 is kept and stored 3.0 is dropped.
	 */
	private ArrayList<EncrySrcChatMsg> cursorToUndecodeMessages(Cursor cursor) {
		ArrayList<EncrySrcChatMsg> list = new ArrayList<EncrySrcChatMsg>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				float currentVersion = AppTerminalPlatformMessage.CurrentVersion;
				do {
					String colMsgid = cursor.getString(cursor.getColumnIndex("msgId"));
					long colEndecodestampe = cursor.getLong(cursor.getColumnIndex("timeStampe"));
					String colMsgcontent = cursor.getString(cursor.getColumnIndex("msgContent"));
					int colEndecodestate = cursor.getInt(cursor.getColumnIndex("state"));
					String strVersion = cursor.getString(cursor.getColumnIndex("ext0"));
					if (!TextUtils.isEmpty(colMsgcontent)) {
						EncrySrcChatMsg item = (EncrySrcChatMsg) WiJsonTools.json2BeanObject(colMsgcontent, EncrySrcChatMsg.class);
						if (item != null) {
							item.setMsgId(colMsgid);
							item.setTimeStamp(colEndecodestampe);
							item.setStatus(colEndecodestate);
							float version = StringUtils.parseFloat(strVersion);
							item.setVersion(version);
							if ((int) currentVersion >= (int) version) {
								list.add(item);
							}
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	@Override
	public int deleteEncryptedMessage(String msgId) {
		logInfo("[delMsgInEncryptTableByMsgId] -- msgId : " + msgId);
		// Removes the pending row for this msgId and returns the rows removed.
		WiDbHelper db = getDatabase();
		return db.deleteRows("table_undecode_msg", "msgId='%q'", new String[] { msgId });
	}

	@Override
	public int update(String whereClause, String[] selectionArgs, ContentValues values) {
		WiDbHelper db = getDatabase();
		return db.updateRows("table_messages", values, whereClause, selectionArgs);
	}

	/**
	 * 更新会话名称
	 */
	@Override
	public int updateConversationName(int companyId, long conversId, String name, final boolean isGroup) {
		// An empty name returns 0. The existence check uses conversId plus companyId for groups
		// but conversId alone for one-to-one, while the update matches groups by id and category
		// and one-to-one by company, id and category. No row is created when none exists.
		logInfo("[updateConversationName] -- companyId:" + companyId + ", conversId:" + conversId + ", conversName:" + name + ", isGroup:" + isGroup);
		int res = 0;
		if (TextUtils.isEmpty(name)) {
			logError("[updateConversationName] -- params error : conversName is empty *** ");
			return res;
		}
		WiDbHelper db = getDatabase();
		String whereClause;
		String[] selectionArgs;
		ContentValues values = new ContentValues();
		values.put("conversId", conversId);
		if (isGroup) {
			values.put("companyId", companyId);
		}
		boolean bExist = db.hasRecord("table_conversations", values);

		if (bExist) {
			if (isGroup) {
				whereClause = "conversId='%q'" + " AND " + "msgCategory='%q'";
				selectionArgs = new String[] { String.valueOf(conversId), String.valueOf(ChatMessage.MSG_TYPE_G2G) };
			} else {
				whereClause = "companyId='%q'" + " AND " + "conversId='%q'" + " AND " + "msgCategory='%q'";
				selectionArgs = new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(ChatMessage.MSG_TYPE_P2P) };
			}
			// The key columns already in values are written back with their own values along with
			// the new name.
			values.put("converesName", name);
			res = db.updateRows("table_conversations", values, whereClause, selectionArgs);
		}
		return res;

	}

	/**
	 * 更新会话的@信息
	 */
	@Override
	public int updateConversationAt(long conversId, int colAtType, String colAtValue, String colAtMsgId, int colAtIsShow, boolean isGroup) {
		// Matches the conversation in the current user's company and overwrites all four @ columns
		// together.
		int category = isGroup ? ChatMessage.MSG_TYPE_G2G : ChatMessage.MSG_TYPE_P2P;
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("atType", colAtType);
		values.put("atValue", colAtValue);
		values.put("atMsgId", colAtMsgId);
		values.put("atISShow", colAtIsShow);
		return db.updateRows("table_conversations", values, "conversId='%q' AND companyId='%q' AND msgCategory='%q'", new String[] {
				String.valueOf(conversId), String.valueOf(UserStateManager.getInstance().getCompanyId()), String.valueOf(category) });
	}

	/**
	 * 更新会话@提示是否显示
	 */
	@Override
	public int setConversationAtShown(long conversId, int colAtIsShow, boolean isGroup) {
		// Changes only the atISShow flag of the conversation in the current user's company.
		int category = isGroup ? ChatMessage.MSG_TYPE_G2G : ChatMessage.MSG_TYPE_P2P;
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("atISShow", colAtIsShow);
		return db.updateRows("table_conversations", values, "conversId='%q' AND companyId='%q' AND msgCategory='%q'", new String[] {
				String.valueOf(conversId), String.valueOf(UserStateManager.getInstance().getCompanyId()), String.valueOf(category) });
	}

	/**
	 * 获取会话的@信息
	 */
	@Override
	public ConversationAt getConversationAt(long conversId, final boolean isGroup) {
		// Returns an empty ConversationAt rather than null when the conversation does not exist,
		// so callers get default @ values.
		ConversationAt cAt = new ConversationAt();
		int category = isGroup ? ChatMessage.MSG_TYPE_G2G : ChatMessage.MSG_TYPE_P2P;
		WiDbHelper db = getDatabase();
		Cursor cursor = db.query("table_conversations", null, "companyId='%q' AND conversId='%q' AND msgCategory='%q'", new String[] {
				String.valueOf(UserStateManager.getInstance().getCompanyId()), String.valueOf(conversId), String.valueOf(category) }, null, null, null);

		if (cursor == null || cursor.getCount() == 0)
			return cAt;

		List<Conversation> list = new ArrayList<>();
		list = cursorToConversations(list, cursor);
		if (list != null && list.size() > 0) {
			cAt.setAtType(list.get(0).getAtType());
			cAt.setAtValue(list.get(0).getAtValue());
			cAt.setAtMsgId(list.get(0).getAtMsgId());
			cAt.setAtIsShow(list.get(0).getAtIsShow());
		}
		return cAt;
	}

	@Override
	public int updateMeetingConversation(int companyId, long timestamp, String content) {
		logInfo("[updateMeetingConvers] -- companyId : " + companyId + ", metting title : " + content);
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("companyId", companyId);
		values.put("conversId", -9L);
		// timestamp is formatted into the "yyyyMMdd HH:mm:ss" lastMsgTime.
		String time = TimeUtils.format(TimeUtils.toDate(timestamp), "yyyyMMdd HH:mm:ss");
		int res = 0;
		boolean bExist = db.hasRecord("table_conversations", values);
		ChatMessageForNetwork.TextContent textContent = new ChatMessageForNetwork.TextContent();
		textContent.setContent(content);
		values.put("lastContentType", 0);
		values.put("lastContent", textContent.toJson());
		// The key columns are dropped before updating, since they only serve as the where clause.
		if (bExist) {
			values.remove("companyId");
			values.remove("conversId");
			values.put("lastMsgTime", time);
			res = db.updateRows("table_conversations", values, "conversId='%q' AND companyId='%q'", new String[] {
					String.valueOf(-9L), String.valueOf(companyId) });
		} else {
			values.put("lastMsgTime", time);
			values.put("converesName", App.getAppContext().getString(R.string.meeting_name));
			res = (int) db.insert("table_conversations", values);
		}
		return res;
	}

	/**
	 * Refreshes only conversations whose lastMsgId equals this msgId; returns 0 when no such
	 * conversation exists. Name, time and sender columns are left as they are. validReceivers is
	 * written even when null.
	 */
	private int updateConversationByMsgId(String msgId, ChatMessage msg) {

		int ret = 0;
		if (msg == null) {
			logError("[updateConversionInfoWithMsgId] -- params error msg == null, msgId : " + msgId);
			return ret;
		}
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("lastMsgId", msgId);
		boolean exist = db.hasRecord("table_conversations", values);
		if (!exist) {
			logInfo("[updateConversionInfoWithMsgId] -- this msgId not exist in conversation list, do not need update, return *** " + msgId);
			return ret;
		}
		values.clear();

		if (!TextUtils.isEmpty(msg.getMessageContent())) {
			values.put("lastContent", msg.getMessageContent());
		}
		values.put("lastContentType", msg.getMessageContentType());
		values.put("encryptMethod", msg.getEncryptMethod());
		if (!TextUtils.isEmpty(msg.getMsgEncryptContent())) {
			values.put("encryptContent", msg.getMsgEncryptContent());
		}
		values.put("messageAtType", msg.getMessageAtType());
		values.put("validReceivers", msg.getValidReceivers());

		values.put("isFired", msg.getIsFired());
		values.put("msgStatus", msg.getMsgStatus());
		ret = db.updateRows("table_conversations", values, "lastMsgId='%q'",
				new String[] { msgId });

		return ret;

	}

	/**
	 * Upserts the conversation row keyed on company, conversation id and the message's category,
	 * copying the message's summary fields into it. The name is looked up fresh from the group or
	 * contact table, and a missing sender name is filled into the message itself. Returns the
	 * insert id or the number of rows updated; a null message returns 0.
	 */
	public int updateConversationByMessage(int companyId, long conversId, ChatMessage msg, final boolean isGroup) {
		int ret = 0;
		if (msg == null) {
			return ret;
		}

		WiDbHelper db = getDatabase();

		String dstName = isGroup ? WiDbHelperMgr.getInstance().getGroupDao().getGroupName(companyId, (int) conversId)
				: WiDbHelperMgr.getInstance().getContactDao().getContactName(companyId, conversId);
		if (TextUtils.isEmpty(msg.getSenderName())) {
			msg.setSenderName(WiDbHelperMgr.getInstance().getContactDao().getContactName(companyId, msg.getSenderID()));
		}

		ContentValues conValues = new ContentValues();
		conValues.put("companyId", companyId);
		conValues.put("conversId", conversId);
		// The category comes from the message, not from isGroup, so the two should agree or the
		// row is keyed under the message's category.
		conValues.put("msgCategory", msg.getMessageType());
		boolean bExist = db.hasRecord("table_conversations", conValues);
		Conversation cver = new Conversation();
		cver.setCompanyId(companyId);
		cver.setConversationId(conversId);
		cver.setCategory(msg.getMessageType());
		cver.setLastContent(msg.getMessageContent());
		cver.setLastContentType(msg.getMessageContentType());
		cver.setLastMsgId(msg.getMsgId());
		cver.setLastSender(msg.getSenderID());
		cver.setLastSenderName(msg.getSenderName());
		cver.setLastMsgTime(msg.getMsgTime());
		cver.setConversationName(dstName);
		cver.setEncryptMethod(msg.getEncryptMethod());
		cver.setEncryptContent(msg.getMsgEncryptContent());
		cver.setMessageAtType(msg.getMessageAtType());
		cver.setValidReceivers(msg.getValidReceivers());
		cver.setIsFired(msg.getIsFired());
		cver.setMsgStatus(msg.getMsgStatus());

		boolean isDnd;
		if (msg.isGroupMsg()) {

			// The group is looked up in the current user's company; gMsgType 2 marks it as muted,
			// and a missing group counts as not muted.
			GroupInfor gInfo = WiDbHelperMgr.getInstance().getGroupDao()
					.getGroupInCompany(UserStateManager.getInstance().getCompanyId(), StringUtils.longToInt(msg.getReceiverID()));
			if (gInfo != null)
				isDnd = gInfo.getgMsgType() == 2;
			else
				isDnd = false;
		} else {
			// One-to-one mute follows the other party: the sender for received messages, the
			// receiver for sent ones.
			if (!msg.isSendMsg()) {
                isDnd = SilentUserManager.getInstance().isSilent(msg.getSenderID());
			} else {
                isDnd = SilentUserManager.getInstance().isSilent(msg.getReceiverID());
			}

		}

		if (isDnd) { // 免打扰
			cver.setMessageDnd(1);
		} else {
			cver.setMessageDnd(0);
		}

		fillConversationValues(cver, conValues);

		// On update the key columns are removed from the values and moved into the where clause
		// instead.
		if (bExist) {
			conValues.remove("companyId");
			conValues.remove("conversId");
			conValues.remove("msgCategory");
			ret = db.updateRows("table_conversations", conValues, "companyId='%q' AND conversId='%q' AND msgCategory='%q'",
					new String[] { String.valueOf(companyId), String.valueOf(conversId), String.valueOf(cver.getCategory()) });
		} else {
			ret = (int) db.insert("table_conversations", conValues);
		}
		return ret;

	}

	/**
	 * Copies every stored column onto the message; a null cursor or message leaves it untouched.
	 * An empty ext0 gives version 0.
	 */
	private void fillMessageFromCursor(Cursor cursor, ChatMessage msg) {
		if (cursor != null && msg != null) {
			msg.setRowId(cursor.getLong(cursor.getColumnIndex("rowId")));
			msg.setMsgId(cursor.getString(cursor.getColumnIndex("msgId")));
			msg.setMsgStatus(cursor.getInt(cursor.getColumnIndex("msgStatus")));
			msg.setMessageContentType(cursor.getInt(cursor.getColumnIndex("msgType")));
			msg.setMessageContent(cursor.getString(cursor.getColumnIndex("msgContent")));
			msg.setMsgEncryptContent(cursor.getString(cursor.getColumnIndex("msgEncryptContent")));
			msg.setSenderID(cursor.getLong(cursor.getColumnIndex("senderId")));
			msg.setReceiverID(cursor.getLong(cursor.getColumnIndex("receiverId")));
			msg.setSenderName(cursor.getString(cursor.getColumnIndex("senderName")));
			msg.setReceiverName(cursor.getString(cursor.getColumnIndex("receiverName")));
			msg.setMsgTime(cursor.getString(cursor.getColumnIndex("msgTime")));
			msg.setMessageType(cursor.getInt(cursor.getColumnIndex("msgCategory")));
			msg.setEncryptMethod(cursor.getInt(cursor.getColumnIndex("encryptMethod")));
			msg.setCompanyID(cursor.getInt(cursor.getColumnIndex("companyId")));
			msg.setCompanyName(cursor.getString(cursor.getColumnIndex("companyName")));
			msg.setValidReceivers(cursor.getString(cursor.getColumnIndex("validReceivers")));
			msg.setIsFired(cursor.getInt(cursor.getColumnIndex("is_fired")));
			msg.setFireReadTime(cursor.getInt(cursor.getColumnIndex("fire_read_time")));

			msg.setIsForward(cursor.getInt(cursor.getColumnIndex("is_forward_msg")));
			msg.setAuthorId(cursor.getLong(cursor.getColumnIndex("author_id")));
			msg.setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
			msg.setForwardTime(cursor.getString(cursor.getColumnIndex("forward_time")));

			msg.setIsReply(cursor.getInt(cursor.getColumnIndex("isReply")));
			msg.setReaders(cursor.getString(cursor.getColumnIndex("readers")));
			msg.setIsArcPlayed(cursor.getInt(cursor.getColumnIndex("is_audio_played")));

			msg.setIsReplyed(cursor.getInt(cursor.getColumnIndex("isReplyed")));
			msg.setIsSend(cursor.getInt(cursor.getColumnIndex("isSend")));
			msg.setFileUrl(cursor.getString(cursor.getColumnIndex("fileUrl")));

			msg.setIsImgDel(cursor.getInt(cursor.getColumnIndex("isImgDel")));
			msg.setIsFiredAck(cursor.getInt(cursor.getColumnIndex("isFiredAck")));
			msg.setMessageAtType(cursor.getInt(cursor.getColumnIndex("messageAtType")));

			String strVersion = cursor.getString(cursor.getColumnIndex("ext0"));
			msg.setVersion(TextUtils.isEmpty(strVersion) ? 0f : StringUtils.parseFloat(strVersion));

			/* 群回执为已发送消息 获取其已读数量和未读数量 */
			if (msg.isSendMsg() && msg.isGroupMsg() && (msg.getIsReply() == 1)) {
				GroupMsgStatus status = WiDbHelperMgr.getInstance().getGroupMsgStatusDao().getGroupMsgStatus(msg.getMsgId());
				if (status != null) {
					msg.setUnreadCount(status.getUnreadCount());
					msg.setHasreadCount(status.getHasreadCount());
				}
			}

		}

	}

	@Override
	public int setFireReadTime(long rowID, int fireReadTime) {// 根据rowID更新阅后即焚时间
		int ret = 0;
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("fire_read_time", fireReadTime);
		ret = db.updateRows("table_messages", values, "rowId='%q'", new String[] { String.valueOf(rowID) });
		return ret;

	}

	@Override
	public int setConversationFireStateByLastMsgId(String lastMsgId, int isFired) {
		int ret = 0;
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("isFired", isFired);
		String args = "lastMsgId='%q'";
		ret = db.updateRows("table_conversations", values, args, new String[] { String.valueOf(lastMsgId) });
		return ret;
	}

	@Override
	public int setConversationStatusByLastMsgId(String lastMsgId, int msgStatus) {
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("msgStatus", msgStatus);
		String args = "lastMsgId='%q'";
		return db.updateRows("table_conversations", values, args, new String[] { String.valueOf(lastMsgId) });
	}

	/**
	 * Non-positive company and conversation ids are left out, as are empty last id, content, time,
	 * top time and encrypt content, so an update keeps their stored values. A missing sender name
	 * is stored as an empty string. Category, content type, encryption method, at type, receivers,
	 * fire, mute and status are always written.
	 */
	private void fillConversationValues(Conversation conversion, ContentValues conValues) {
		if (conversion.getCompanyId() > 0) {
			conValues.put("companyId", conversion.getCompanyId());
		}

		if (conversion.getConversationId() > 0) {
			conValues.put("conversId", conversion.getConversationId());
		}

		conValues.put("msgCategory", conversion.getCategory());
		conValues.put("converesName", conversion.getConversationName());

		if (!TextUtils.isEmpty(conversion.getConversationName())) {
			conValues.put("converesName", conversion.getConversationName());
		}

		if (!TextUtils.isEmpty(conversion.getLastMsgId())) {
			conValues.put("lastMsgId", conversion.getLastMsgId());
		}

		if (conversion.getLastSender() > 0) {
			conValues.put("lastSender", conversion.getLastSender());
		}

		if (!TextUtils.isEmpty(conversion.getLastSenderName())) {
			conValues.put("lastSenderName", conversion.getLastSenderName());
		}else{
			conValues.put("lastSenderName", "");
		}

		if (!TextUtils.isEmpty(conversion.getLastContent())) {
			conValues.put("lastContent", conversion.getLastContent());
		}

		conValues.put("lastContentType", conversion.getLastContentType());

		if (!TextUtils.isEmpty(conversion.getLastMsgTime())) {
			conValues.put("lastMsgTime", conversion.getLastMsgTime());
		}
		if (!TextUtils.isEmpty(conversion.getTopTime())) {
			conValues.put("topTime", conversion.getTopTime());
		}

		conValues.put("encryptMethod", conversion.getEncryptMethod());
		if (!TextUtils.isEmpty(conversion.getEncryptContent())) {
			conValues.put("encryptContent", conversion.getEncryptContent());
		}
		conValues.put("messageAtType", conversion.getMessageAtType());
		conValues.put("validReceivers", conversion.getValidReceivers());
		conValues.put("isFired", conversion.getIsFired());
		conValues.put("messageDnd", conversion.getMessageDnd());
		conValues.put("msgStatus", conversion.getMsgStatus());
	}

	@Override
	public int updateReadReceipt(String msgId, int status) {

		int res = 1;
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("isReplyed", status);

		// 已撤回的消息不修改状态
		if (getMsgStatus(msgId) == 6) {
			return res;
		}
		values.put("msgStatus", 2);

		res = db.updateRows("table_messages", values, "msgId='%q' AND isSend='%q'", new String[] { msgId, String.valueOf(1) });

		return res;
	}

	@Override
	public int updateConversationSetting(String msgId, int status) {
		int res = 1;
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("isReplyed", status);

		// 已撤回的消息不修改状态
		if (getMsgStatus(msgId) == 6) {
			return res;
		}
		values.put("msgStatus", 2);

		res = db.updateRows("table_messages", values, "msgId='%q' AND isSend='%q'", new String[] { msgId, String.valueOf(1) });
		return res;
	}

	@Override
	public int updateRedEnvelopeState(String msgId, int status) {

		ChatMessage oldChat = getMessageOrEmpty(msgId);

		if (oldChat == null) {
			logError("oldChat is not exist");
		}
		logInfo("oldChat " + oldChat);

		ChatMessageForNetwork.RedEnvelope redEnvelope = (ChatMessageForNetwork.RedEnvelope) WiJsonTools.json2BeanObject(oldChat.getMessageContent(),
				ChatMessageForNetwork.RedEnvelope.class);

		if (redEnvelope == null) {
			logError("redEnvelope content is empty or invalid, msgId : " + msgId);
			return 0;
		}
		redEnvelope.setRedStatus(status);

		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("msgContent", WiJsonTools.bean2Json(redEnvelope));

		int res = db.updateRows("table_messages", values, "msgId='%q'",
				new String[] { msgId });
		logInfo("抢到的红包已经更新到chatMessage数据库当中");
		return res;
	}

	/**
	 * Never returns null: an unmatched msgId gives a blank ChatMessage. When several rows match,
	 * the same object is refilled, so the last row returned wins.
	 */
	public ChatMessage getMessageOrEmpty(String msgId) {

		WiDbHelper db = getDatabase();
		Cursor cursor = db.query("table_messages", null, "msgId='%q'",
				new String[] { String.valueOf(msgId) }, null, null, null);
		ChatMessage msg = new ChatMessage();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					fillMessageFromCursor(cursor, msg);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return msg;
	}

}
