package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmetec.tchat.dao.GroupMsgStatusDao;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.GroupMsgStatus;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.group.QueryGroupResult.UserInfor;
import com.melmetec.tchat.message.push.ReceiveMsgStatusChange;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchats.UserStateManager;

import java.util.ArrayList;

/**
 * Tracks read status per group message. The reader ids are kept as DIVID-terminated strings, with
 * counts stored next to them.
 */
public class GroupMsgStatusDbHelper implements GroupMsgStatusDao {
	private final String tag = "DbHelper_GroupMsgStatus";

	private final void logInfo(String log) {
		Logger.info(tag, "[" + tag + "] -- " + log);
	}

	private final void logError(String error) {
		Logger.error(tag, "[" + tag + "] -- " + error);
	}

	@Override
	public WiDbHelper getDatabase() {
		return WiDbHelperMgr.getInstance().getDbHelper();
	}

	@Override
	public int update(String selection, String[] selectionArgs, ContentValues contentValues) {
		return 0;
	}

	@Override
	public int updateGroupMessageStatus(ChatMessage msg, String msgId, int groupId) {
		// 在群消息状态表里面存入数据
		int ret = 0;
		WiDbHelper db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("msgId", msgId);
		// 插入之前，先检查该消息在表里面是否已经存在，往同一个表里面插入多条相同记录是没有意义的。
		if (!db.hasRecord("table_group_msgstatus", values)) {
			ArrayList<UserInfor> memberList = WiDbHelperMgr.getInstance().getGroupDao()
					.getGroupUsers(groupId);
			GroupInfor groupInfor = WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(groupId);
			// 接收消息的人数一定和群成员一致，否则存在问题
			if (groupInfor != null && groupInfor.getgUserNum() != memberList.size()) {
				Logger.info(tag, "memberList.size != groupInfor.getgUserNum()");
				return -2;
			}
			// Groups with one member or none return -1, since nobody else can read the message.
			if (memberList == null || memberList.size() <= 1) {
				return -1;
			}
			int unreadCount = 0;
			String unreadUaIds = "";
			// For at-types 2 and 3, only the listed valid receivers count as unread. For example,
			// "5,7" gives "5"+DIVID+"7"+DIVID and a count of 2.
			if (msg.getMessageAtType() == 2
					|| msg.getMessageAtType() == 3) {
				String validableIds = msg.getValidReceivers();
				if (!TextUtils.isEmpty(validableIds)) {
					String idArr[] = validableIds.split(",");
					for (String uaid : idArr) {
						unreadUaIds = unreadUaIds + uaid + GroupMsgStatus.DIVID;
						unreadCount++;
					}
				}
			} else {
				// 这里构建未读人列表
				if (memberList.size() > 1) {
					unreadUaIds = buildUnreadUaIds(memberList);
					// 设置未读人数
					unreadCount = memberList.size() - 1;
				}
			}

			String hasreadUaIds = "";
			int hasreadCount = 0;
			// 由于第一次存数据，插入未读人列表，其他还没有任何人读过
			values.clear();
			values.put("msgId", msgId);
			values.put("groupId", groupId);
			values.put("unread_uaids", unreadUaIds);
			values.put("hasread_uaids", hasreadUaIds);
			values.put("unread_count", unreadCount);
			values.put("hasread_count", hasreadCount);
			ret = (int) db.insert("table_group_msgstatus", values);
		}
		return ret;
	}

	@Override
	public int updateGroupMsgStatusChange(String msgId, long uaId, int groupId,
			ReceiveMsgStatusChange changeInfor) {
		int ret = -1;
		WiDbHelper db = getDatabase();
		// 1、在消息状态表里面，将该用户的ID添加到已读用户的字段里面。
		// 同时将未读的用户ID字段里面删除。
		// 2、在会话表里面更新未读数
		GroupMsgStatus status = getGroupMsgStatus(msgId);
		// getGroupMsgStatus returns a non-null object whenever the cursor exists, even if no row
		// was found, so a missing row arrives as an empty status.
		if (status == null) {
			// 查询失败，不更新
			logError("setGroupMsghasReadStatus-->query msg fail!");
		} else {
			// A repeat read report from the same user changes nothing and just reports the current
			// counts.
			if (!isUnreadBy(uaId, status)) {
				// 已经已读了，不再重复处理
				changeInfor.setUnreadCount(status.getUnreadCount());
				changeInfor.setHasreadCount(status.getHasreadCount());
			} else {
				int unreadCount = status.getUnreadCount() - 1;
				// The count never goes below 0, even if the stored counts have drifted from the id
				// lists.
				if (unreadCount < 0) {
					unreadCount = 0;
				}
				status.setUnreadCount(unreadCount);
				status.setHasreadCount(status.getHasreadCount() + 1);
				if (TextUtils.isEmpty(status.getHasreadUAIds())) {
					status.setHasreadUAIds(uaId + GroupMsgStatus.DIVID);
				} else {
					status.setHasreadUAIds(status.getHasreadUAIds() + uaId + GroupMsgStatus.DIVID);
				}
				// 将该用户从未读中拿出来
				status.setUnreadUAIds(buildUnreadUaIdsExcept(uaId, status));
				// 更新消息状态
				ContentValues values = new ContentValues();
				values.put("msgId", msgId);
				values.put("groupId", groupId);
				values.put("unread_uaids", status.getUnreadUAIds());
				values.put("hasread_uaids",
						status.getHasreadUAIds());
				values.put("unread_count", status.getUnreadCount());
				values.put("hasread_count",
						status.getHasreadCount());
				ret = db.updateRows("table_group_msgstatus", values,
						"msgId=\'%q\'",
						new String[] { msgId });
				// 更新会话表未读数
				int isRead = 0;
				// Once nobody is left unread, the conversation entry is marked read.
				if (status.getUnreadCount() <= 0) {
					isRead = 1;
				}
				WiDbHelperMgr.getInstance().getChatMessageDao().setConversationStatusByLastMsgId(msgId, isRead);
				changeInfor.setUnreadCount(status.getUnreadCount());
				changeInfor.setHasreadCount(status.getHasreadCount());
			}

		}
		return ret;
	}

	/**
	 * 这里构建原始的未读人列表
	 * 
	 * @param memberList
	 * @return
	 */
	private String buildUnreadUaIds(ArrayList<UserInfor> memberList) {
		String unreadUaIds = "";
		for (UserInfor userInfor : memberList) {
			if (userInfor.getUAId() != UserStateManager.getInstance().getCurrentUid()) {
				unreadUaIds = unreadUaIds + userInfor.getUAId() + GroupMsgStatus.DIVID;
			}
		}
		return unreadUaIds;
	}

	/**
	 * <p>
	 * 函数功能：将已读的人从未读用户列表里面拿出来。
	 * <p>
	 * 函数参数：
	 * 
	 * @param readUAId
	 * @param status
	 * @return
	 */
	private String buildUnreadUaIdsExcept(long readUAId, GroupMsgStatus status) {
		String unreadUaIds = status.getUnreadUAIds();
		String unReadMemberList = "";
		if (!TextUtils.isEmpty(unreadUaIds)) {
			// Split on DIVID. Entries that don't match readUAId are rebuilt with a DIVID after
			// each one.
			String[] idArr = unreadUaIds.split(GroupMsgStatus.DIVID);
			for (String uaid : idArr) {
				long uid = StringUtils.parseUaId(uaid);
				if (uid != readUAId) {
					unReadMemberList = unReadMemberList + uaid + GroupMsgStatus.DIVID;
				}
			}
		}
		return unReadMemberList;
	}

	/**
	 * 判断该ID是否在该消息的未读用户列表里面
	 * 
	 * @param uaId
	 * @param status
	 * @return
	 */
	private boolean isUnreadBy(long uaId, GroupMsgStatus status) {
		boolean ret = false;
		String temp = uaId + "";
		// contains() is only a quick pre-filter, since "12" is found inside "112". The exact match
		// comes from parsing each id.
		if (status.getUnreadUAIds() != null && status.getUnreadUAIds().contains(temp)) {
			String unreadUaIds = status.getUnreadUAIds();
			if (!TextUtils.isEmpty(unreadUaIds)) {
				String[] idArr = unreadUaIds.split(GroupMsgStatus.DIVID);
				for (String uaid : idArr) {
					long uid = StringUtils.parseUaId(uaid);
					if (uid == uaId) {
						// 在未读消息ID列表里面。
						return true;
					}
				}
			}
		}
		return ret;
	}

	@Override
	public GroupMsgStatus getGroupMsgStatus(String msgId) {
		WiDbHelper db = getDatabase();
		Cursor cursor = db.query("table_group_msgstatus", null,
				"msgId=\'%q\'", new String[] { msgId }, null,
				null, null);
		GroupMsgStatus status = null;
		if (cursor != null) {
			int groupId = 0;
			String unreadUaIds = null;
			String hasreadUaIds = null;
			int unreadCount = 0;
			int hasreadCount = 0;
			// If no row exists, the fields keep their defaults (0 and null) but a status is still
			// returned.
			if (cursor.moveToFirst()) {
				groupId = cursor
						.getInt(cursor.getColumnIndex("groupId"));
				unreadUaIds = cursor
						.getString(cursor
								.getColumnIndex("unread_uaids"));
				hasreadUaIds = cursor
						.getString(cursor
								.getColumnIndex("hasread_uaids"));
				unreadCount = cursor
						.getInt(cursor
								.getColumnIndex("unread_count"));
				hasreadCount = cursor.getInt(cursor
						.getColumnIndex("hasread_count"));
			}
			cursor.close();
			status = new GroupMsgStatus(groupId, msgId, unreadUaIds, hasreadUaIds, unreadCount,
					hasreadCount);
		}
		return status;
	}

	public ArrayList<GroupMsgStatus> getGroupMsgStatusList(int groupId) {
		WiDbHelper db = getDatabase();
		Cursor cursor = db.query("table_group_msgstatus", null,
				"groupId=\'%q\'",
				new String[] { String.valueOf(groupId) }, null, null, null);
		ArrayList<GroupMsgStatus> statusList = new ArrayList<GroupMsgStatus>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					GroupMsgStatus status = new GroupMsgStatus();
					status.setMsgId(cursor.getString(cursor
							.getColumnIndex("msgId")));
					status.setGroupId(cursor.getInt(cursor
							.getColumnIndex("groupId")));
					status.setUnreadUAIds(cursor
							.getString(cursor
									.getColumnIndex("unread_uaids")));
					status.setHasreadUAIds(cursor
							.getString(cursor
									.getColumnIndex("hasread_uaids")));
					status.setUnreadCount(cursor
							.getInt(cursor
									.getColumnIndex("unread_count")));
					status.setHasreadCount(cursor
							.getInt(cursor
									.getColumnIndex("hasread_count")));
					statusList.add(status);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return statusList;
	}

}
