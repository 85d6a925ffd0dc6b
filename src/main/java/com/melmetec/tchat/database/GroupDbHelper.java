/*
 * Moves group, member, meeting and unread data between the app's beans and SQLite tables through
 * WiDbHelper. Writes go through upsert, keyed by ContentValues built with keys(), and selections
 * use '%q' placeholders filled in order from args(). A downloaded group list replaces a company's
 * non-meeting rows through saveGroupList. A group query result is written by updateGroupInfor,
 * which rewrites the detail and member rows and then recounts gUserNum. Meetings are read back
 * with their extInfo JSON parsed, and repeating ones have their start moved forward in memory
 * before being filtered by time.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmetec.tchat.dao.GroupDao;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.CommonUserInfo;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.group.CreateGroupRequest;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.push.ReceiveGroupUserUpdate;
import com.melmetec.tchat.message.user.DownloadCompanyGroupListResult;
import com.melmetec.tchat.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database access for groups (table_groups, table_group_detail, table_group_members,
 * table_group_show_nickname) and meetings, which are groups of type 3 whose meeting data lives in
 * the group's extInfo; member replies go to table_meetings_feedback, addresses to
 * table_metting_address and unread flags to table_unread_meeting_msg/convers.
 */
public class GroupDbHelper implements GroupDao {

	private final String tag = "DbHelper_Group";

	/**
	 * Used to keep meetings out of clearGroups and to pick meetings in getMeetingsInPeriod.
	 */
	private static final int TYPE_MEETING = 3;

	private void logInfo(String msg) {
		Logger.info(tag, "[" + tag + "] -- " + msg);
	}

	@Override
	public WiDbHelper getDatabase() {
		// Looked up on every call, so each method works on whatever helper WiDbHelperMgr holds at
		// that moment.
		return WiDbHelperMgr.getInstance().getDbHelper();
	}

	@Override
	public int update(String selection, String[] selectionArgs, ContentValues values) {
		// Passes selection and args through unchanged and returns the row count reported by
		// updateRows.
		return getDatabase().updateRows("table_groups", values, selection, selectionArgs);
	}

	/** Updates the row matched by where, or inserts values plus where when there is none. */
	private int upsert(String table, ContentValues values, ContentValues where) {
		WiDbHelper db = getDatabase();
		if (db.hasRecord(table, where)) {
			// On the update path the result is updateRecord's long count narrowed to int.
			return (int) db.updateRecord(table, values, where);
		}
		// The key columns are merged into values so the inserted row carries them; this changes
		// the caller's values object.
		values.putAll(where);
		// Any insert result other than -1 counts as one row, so the insert path returns only 1 or
		// -1.
		return db.insert(table, values) == -1 ? -1 : 1;
	}

	/**
	 * Every value is stored as its String.valueOf text, and a null k2 gives a one-key set. For
	 * example, keys("gId", 5, null, null) gives {gId="5"}.
	 */
	private static ContentValues keys(String k1, Object v1, String k2, Object v2) {
		ContentValues cv = new ContentValues();
		cv.put(k1, String.valueOf(v1));
		if (k2 != null) {
			cv.put(k2, String.valueOf(v2));
		}
		return cv;
	}

	/**
	 * Each value becomes its String.valueOf text, in order, to fill the '%q' placeholders; args(7,
	 * 12L) gives {"7", "12"}.
	 */
	private static String[] args(Object... values) {
		String[] ret = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			ret[i] = String.valueOf(values[i]);
		}
		return ret;
	}

	@Override
	public int setShowNickname(int companyId, int groupId, boolean isShow) {
		ContentValues values = new ContentValues();
		// Stored as 1 or 0, and isShowNickname matches only rows whose isShow is "1".
		values.put("isShow", isShow ? 1 : 0);
		return upsert("table_group_show_nickname", values, keys("companyId", companyId, "groupId", groupId));
	}

	@Override
	public boolean isShowNickname(int companyId, int groupId) {
		// True only when a row for the company and group exists with isShow 1, so a pair never set
		// reads as false.
		ContentValues where = keys("companyId", companyId, "groupId", groupId);
		where.put("isShow", "1");
		return getDatabase().hasRecord("table_group_show_nickname", where);
	}

	@Override
	public int insertGroupInfor(int companyId, GroupInfor groupInfor) {
		// A null group returns -1 before anything is logged or written.
		if (groupInfor == null) {
			return -1;
		}
		logInfo("[insertGroupInfor] -- companyId : " + companyId + ", group : " + groupInfor);
		ContentValues values = new ContentValues();
		values.put("gType", groupInfor.getgType());
		values.put("mstpGId", groupInfor.getMstpGId());
		values.put("gName", groupInfor.getgName());
		// extInfo and ext0 are put into values only when present, so they are not part of the
		// write when the bean lacks them.
		if (groupInfor.getExtInfo() != null) {
			values.put("extInfo", groupInfor.getExtInfo().toJson());
		}
		values.put("gMsgType", groupInfor.getgMsgType());
		values.put("gUserNum", groupInfor.getgUserNum());
		if (groupInfor.getHeadImage() != null) {
			values.put("ext0", groupInfor.getHeadImage());
		}
		// Keyed by companyId and gId together, so the same gId in two companies gives two separate
		// rows.
		return upsert("table_groups", values, keys("companyId", companyId, "gId", groupInfor.getgId()));
	}

	@Override
	public int insertGroupInfors(int companyId, List<GroupInfor> groups) {
		int ret = 0;
		if (groups != null) {
			WiDbHelper db = getDatabase();
			try {
				// All inserts share one transaction, and the commit sits in finally, so it also
				// runs when an insert throws.
				db.beginTransaction();
				for (GroupInfor g : groups) {
					// Counts only groups whose upsert returned more than 0; a null entry returns
					// -1 and is not counted.
					ret += insertGroupInfor(companyId, g) > 0 ? 1 : 0;
				}
			} finally {
				db.commitTransaction();
			}
		}
		return ret;
	}

	@Override
	public int saveGroupList(int companyId, DownloadCompanyGroupListResult groupResult) {
		if (groupResult == null) {
			return -1;
		}
		// Non-meeting groups are deleted before the insert. A null getgList therefore leaves the
		// company with only its meetings and returns 0.
		clearGroups(companyId);
		return insertGroupInfors(companyId, groupResult.getgList());
	}

	@Override
	public int updateGroupInfor(int groupId, QueryGroupResult result) {
		if (result == null) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put("gCrtCpyId", result.getgCrtCpyId());
		values.put("gCrtDate", result.getgCrtDate());
		values.put("gCreateUAID", result.getgCrtUAId());
		values.put("gLevel", result.getgLevel());
		values.put("gAncment", result.getgAncment());
		if (result.getExtInfo() != null) {
			values.put("extInfo", result.getExtInfo().toJson());
		}
		// The detail row is keyed by gId alone and written before the member transaction starts.
		// Its result is what this method returns, whatever happens to the members.
		int ret = upsert("table_group_detail", values, keys("gId", groupId, null, null));
		WiDbHelper db = getDatabase();
		try {
			db.beginTransaction();
			// Deleting first makes the stored members an exact copy of the result, so anyone
			// absent from it is removed.
			db.deleteRows("table_group_members", "gId='%q'", args(groupId));
			if (result.getgCUList() != null) {
				for (QueryGroupResult.GCUInfor cu : result.getgCUList()) {
					if (cu.getUserList() != null) {
						for (QueryGroupResult.UserInfor u : cu.getUserList()) {
							saveMember(groupId, cu.getCpyId(), u);
						}
					}
				}
			}
		} finally {
			db.commitTransaction();
		}
		ContentValues num = new ContentValues();
		// The count is taken after the commit so it reflects the rewritten rows. For example, two
		// company entries with 3 and 2 users give gUserNum 5.
		num.put("gUserNum", getGroupMemberCount(groupId));
		db.updateRows("table_groups", num, "gId='%q'", args(groupId));
		return ret;
	}

	/**
	 * ext0 holds the head image, ext1 the phone and ext2 the member's company id, which
	 * getGroupResult later uses to regroup members. Rows are keyed by gId and uaid, so a repeated
	 * uaid overwrites the earlier row.
	 */
	private void saveMember(int groupId, int companyId, QueryGroupResult.UserInfor u) {
		ContentValues values = new ContentValues();
		values.put("gUName", u.getgUName());
		values.put("isGMgr", u.getIsGMgr());
		values.put("isSilc", u.getIsSilc());
		if (u.getHeadImg() != null) {
			values.put("ext0", u.getHeadImg());
		}
		if (u.getPhoneAndVoipaccount() != null) {
			values.put("ext1", u.getPhoneAndVoipaccount());
		}
		values.put("ext2", companyId);
		upsert("table_group_members", values, keys("gId", groupId, "uaid", u.getUAId()));
	}

	@Override
	public int updateGroupNameAndExt(int groupId, String groupName, CreateGroupRequest.ExtInfor extension) {
		ContentValues values = new ContentValues();
		if (groupName != null) {
			values.put("gName", groupName);
		}
		GroupInfor group = getGroupInfor(groupId);
		// Only start time, duration, site and repeat info are copied into the stored extInfo, and
		// other stored ext fields are kept. A group with no stored extInfo gets none written.
		if (extension != null && group != null && group.getExtInfo() != null) {
			GroupInfor.ExtInfo ext = group.getExtInfo();
			ext.setStartTime(extension.getStartTime());
			ext.setDuration(extension.getDuration());
			ext.setSite(extension.getSite());
			ext.setRepetiInfo(extension.getRepetiInfo());
			values.put("extInfo", ext.toJson());
		}
		// With neither a name nor a usable extension, nothing is written and 0 is returned.
		if (values.size() == 0) {
			return 0;
		}
		return getDatabase().updateRows("table_groups", values, "gId='%q'", args(groupId));
	}

	@Override
	public int saveGroupInfo(QueryGroupResponse queryGroupResponse) {
		if (queryGroupResponse == null || queryGroupResponse.getData() == null) {
			return -1;
		}
		int ret = 0;
		// The response carries only the creator ids, so creation date, level and announcement are
		// carried over from the stored detail row when one exists.
		for (QueryGroupResponse.GroupDetail detail : queryGroupResponse.getData()) {
			QueryGroupResult result = new QueryGroupResult();
			result.setgCrtCpyId(detail.getgCrtCpyId());
			result.setgCrtUAId(detail.getgCrtUAId());
			QueryGroupResult stored = getGroupResult(detail.getgId());
			if (stored != null) {
				result.setgCrtDate(stored.getgCrtDate());
				result.setgLevel(stored.getgLevel());
				result.setgAncment(stored.getgAncment());
			}
			ArrayList<QueryGroupResult.UserInfor> users = new ArrayList<QueryGroupResult.UserInfor>();
			if (detail.getgCUList() != null) {
				for (QueryGroupResponse.GCUListModel m : detail.getgCUList()) {
					QueryGroupResult.UserInfor u = new QueryGroupResult.UserInfor(m.getId(), m.getNickName(),
							m.getIsGMgr(), m.getIsSlic());
					u.setHeadImg(m.getHeadImg());
					u.setPhoneAndVoipaccount(m.getPhone());
					users.add(u);
				}
			}
			// All members of a detail go under a single company entry, the creator's company, so
			// their ext2 becomes gCrtCpyId.
			QueryGroupResult.GCUInfor cu = new QueryGroupResult.GCUInfor();
			cu.setCpyId(detail.getgCrtCpyId());
			cu.setUserList(users);
			ArrayList<QueryGroupResult.GCUInfor> list = new ArrayList<QueryGroupResult.GCUInfor>();
			list.add(cu);
			result.setgCUList(list);
			// Counts the details whose detail-row upsert returned more than 0.
			ret += updateGroupInfor(detail.getgId(), result) > 0 ? 1 : 0;
		}
		return ret;
	}

	@Override
	public int updateGroupUsers(ReceiveGroupUserUpdate pushRsp) {
		if (pushRsp == null || pushRsp.getUserList() == null) {
			return -1;
		}
		int gId = pushRsp.getgId();
		// A push is a delta rather than a full list. USER_DEL entries are deleted, and every other
		// entry is upserted with the company read from table_groups, which is 0 when the group row
		// is absent.
		for (ReceiveGroupUserUpdate.UserInfo u : pushRsp.getUserList()) {
			if (u.getSysValId() == ReceiveGroupUserUpdate.UserInfo.USER_DEL) {
				deleteGroupMember(gId, u.getUAId());
			} else {
				saveMember(gId, getCmpIdByGroup(gId),
						new QueryGroupResult.UserInfor(u.getUAId(), u.getgUName(), u.getIsGMgr(), u.getIsSilc()));
			}
		}
		ContentValues num = new ContentValues();
		num.put("gUserNum", getGroupMemberCount(gId));
		// Returns the row count of the gUserNum update, not the number of members changed.
		return getDatabase().updateRows("table_groups", num, "gId='%q'", args(gId));
	}

	@Override
	public int updateGroupMsgType(int groupId, int msgType) {
		ContentValues values = new ContentValues();
		values.put("gMsgType", msgType);
		return getDatabase().updateRows("table_groups", values, "gId='%q'", args(groupId));
	}

	@Override
	public int updateNotifySwitch(int companyId, long groupId, boolean isInform) {
		ContentValues values = new ContentValues();
		// Notify on is stored as gMsgType 1 and off as 2, the same column updateGroupMsgType
		// writes directly.
		values.put("gMsgType", isInform ? 1 : 2);
		return getDatabase().updateRows("table_groups", values, "companyId='%q' AND gId='%q'",
				args(companyId, groupId));
	}

	@Override
	public int updateGroupValidState(int groupId, int status) {
		// A read-modify-write of the extInfo JSON; returns 0 when the group or its extInfo is
		// missing.
		GroupInfor group = getGroupInfor(groupId);
		if (group == null || group.getExtInfo() == null) {
			return 0;
		}
		group.getExtInfo().setStatus(status);
		return saveExtInfo(groupId, group.getExtInfo());
	}

	private int saveExtInfo(int groupId, GroupInfor.ExtInfo ext) {
		ContentValues values = new ContentValues();
		// The complete JSON of ext is written over the column.
		values.put("extInfo", ext.toJson());
		return getDatabase().updateRows("table_groups", values, "gId='%q'", args(groupId));
	}

	@Override
	public int deleteGroup(int groupId) {
		WiDbHelper db = getDatabase();
		// Member and detail rows go first, then the group row. The returned count is for
		// table_groups only, and the rows go for this gId in every company.
		db.deleteRows("table_group_members", "gId='%q'", args(groupId));
		db.deleteRows("table_group_detail", "gId='%q'", args(groupId));
		return db.deleteRows("table_groups", "gId='%q'", args(groupId));
	}

	@Override
	public int deleteUserGroup(int companyId, int groupId) {
		// Member rows are deleted by gId regardless of company, while the group row is deleted
		// only for this company.
		getDatabase().deleteRows("table_group_members", "gId='%q'", args(groupId));
		return getDatabase().deleteRows("table_groups", "companyId='%q' AND gId='%q'", args(companyId, groupId));
	}

	@Override
	public int deleteGroupMember(int groupId, long uaid) {
		return getDatabase().deleteRows("table_group_members", "gId='%q' AND uaid='%q'", args(groupId, uaid));
	}

	@Override
	public int clearGroups(int companyId) {
		// meetings stay: the group lists that follow carry no meeting data (extInfo)
		return getDatabase().deleteRows("table_groups", "companyId='%q' AND gType<>'%q'", args(companyId, TYPE_MEETING));
	}

	private ArrayList<GroupInfor> readGroups(String selection, String[] selectionArgs, String orderBy) {
		ArrayList<GroupInfor> list = new ArrayList<GroupInfor>();
		// Returns an empty list, never null, when the cursor is null or has no rows. extInfo is
		// rebuilt from its stored JSON text by ExtInfo.fromJson.
		Cursor cursor = getDatabase().query("table_groups", null, selection, selectionArgs, null, null, orderBy);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				GroupInfor g = new GroupInfor();
				g.setgId(cursor.getInt(cursor.getColumnIndex("gId")));
				g.setgType(cursor.getInt(cursor.getColumnIndex("gType")));
				g.setMstpGId(cursor.getString(cursor.getColumnIndex("mstpGId")));
				g.setgName(cursor.getString(cursor.getColumnIndex("gName")));
				g.setExtInfo(GroupInfor.ExtInfo.fromJson(cursor.getString(cursor.getColumnIndex("extInfo"))));
				g.setgMsgType(cursor.getInt(cursor.getColumnIndex("gMsgType")));
				g.setgUserNum(cursor.getInt(cursor.getColumnIndex("gUserNum")));
				g.setHeadImage(cursor.getString(cursor.getColumnIndex("ext0")));
				list.add(g);
			}
			cursor.close();
		}
		return list;
	}

	private static GroupInfor first(ArrayList<GroupInfor> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public GroupInfor getGroupInfor(int groupId) {
		// Matches gId in any company and takes the first row when several companies hold it.
		return first(readGroups("gId='%q'", args(groupId), null));
	}

	@Override
	public GroupInfor getGroupInCompany(int companyId, int groupId) {
		return first(readGroups("companyId='%q' AND gId='%q'", args(companyId, groupId), null));
	}

	@Override
	public String getGroupName(int companyId, int groupId) {
		// Prefers the row in this company, then falls back to any company, and returns "" rather
		// than null when neither exists.
		GroupInfor g = getGroupInCompany(companyId, groupId);
		if (g == null) {
			g = getGroupInfor(groupId);
		}
		return g == null ? "" : g.getgName();
	}

	@Override
	public String getGroupMstpId(int groupId) {
		GroupInfor g = getGroupInfor(groupId);
		return g == null ? null : g.getMstpGId();
	}

	@Override
	public QueryGroupResult getGroupResult(int groupId) {
		// Returns null when the cursor is null or there is no detail row, so members appear only
		// together with a detail row.
		Cursor cursor = getDatabase().query("table_group_detail", null, "gId='%q'", args(groupId), null, null, null);
		if (cursor == null) {
			return null;
		}
		QueryGroupResult result = null;
		if (cursor.moveToFirst()) {
			result = new QueryGroupResult();
			result.setgCrtCpyId(cursor.getInt(cursor.getColumnIndex("gCrtCpyId")));
			result.setgCrtDate(cursor.getInt(cursor.getColumnIndex("gCrtDate")));
			result.setgCrtUAId(cursor.getInt(cursor.getColumnIndex("gCreateUAID")));
			result.setgLevel(cursor.getInt(cursor.getColumnIndex("gLevel")));
			result.setgAncment(cursor.getString(cursor.getColumnIndex("gAncment")));
			result.setExtInfo(QueryGroupResult.ExtInfor.fromJson(cursor.getString(cursor.getColumnIndex("extInfo"))));
			// byCompany finds a company's entry by its ext2 id, and list keeps the entries in the
			// order each company first appears.
			HashMap<Integer, QueryGroupResult.GCUInfor> byCompany = new HashMap<Integer, QueryGroupResult.GCUInfor>();
			ArrayList<QueryGroupResult.GCUInfor> list = new ArrayList<QueryGroupResult.GCUInfor>();
			Cursor c = getDatabase().query("table_group_members", null, "gId='%q'", args(groupId), null, null, null);
			// A null member cursor gives an empty company list instead of a failure.
			while (c != null && c.moveToNext()) {
				int cpyId = c.getInt(c.getColumnIndex("ext2"));
				QueryGroupResult.GCUInfor cu = byCompany.get(cpyId);
				if (cu == null) {
					cu = new QueryGroupResult.GCUInfor();
					cu.setCpyId(cpyId);
					cu.setUserList(new ArrayList<QueryGroupResult.UserInfor>());
					byCompany.put(cpyId, cu);
					list.add(cu);
				}
				cu.getUserList().add(readMember(c));
			}
			if (c != null) {
				c.close();
			}
			result.setgCUList(list);
		}
		cursor.close();
		return result;
	}

	private static QueryGroupResult.UserInfor readMember(Cursor c) {
		QueryGroupResult.UserInfor u = new QueryGroupResult.UserInfor(c.getLong(c.getColumnIndex("uaid")),
				c.getString(c.getColumnIndex("gUName")), c.getInt(c.getColumnIndex("isGMgr")),
				c.getInt(c.getColumnIndex("isSilc")));
		u.setHeadImg(c.getString(c.getColumnIndex("ext0")));
		u.setPhoneAndVoipaccount(c.getString(c.getColumnIndex("ext1")));
		// no answer yet (3) until a reply in table_meetings_feedback says otherwise
		u.setInviteResult(3);
		return u;
	}

	@Override
	public ArrayList<QueryGroupResult.UserInfor> getGroupUsers(int groupId) {
		return getGroupMembers(String.valueOf(groupId));
	}

	@Override
	public List<CommonUserInfo> getGroupMembers(long groupId) {
		List<CommonUserInfo> list = new ArrayList<CommonUserInfo>();
		for (QueryGroupResult.UserInfor u : getGroupMembers(String.valueOf(groupId))) {
			CommonUserInfo info = new CommonUserInfo();
			info.setUAId(u.getUAId());
			info.setuName(u.getgUName());
			info.setHeadimg(u.getHeadImg());
			info.setGroupId(groupId);
			info.setGroupManager(u.getIsGMgr() == 1);
			info.setSilent(u.getIsSilc() == 1);
			list.add(info);
		}
		return list;
	}

	@Override
	public ArrayList<QueryGroupResult.UserInfor> getGroupMembers(String groupId) {
		ArrayList<QueryGroupResult.UserInfor> list = new ArrayList<QueryGroupResult.UserInfor>();
		Cursor c = getDatabase().query("table_group_members", null, "gId='%q'", new String[] { groupId }, null, null,
				null);
		if (c != null) {
			while (c.moveToNext()) {
				list.add(readMember(c));
			}
			c.close();
		}
		return list;
	}

	@Override
	public boolean isGroupMember(int groupId, long uaid) {
		// True only when a row exists with both this gId and this uaid.
		return getDatabase().hasRecord("table_group_members", keys("gId", groupId, "uaid", uaid));
	}

	@Override
	public int getGroupMemberCount(int groupId) {
		// Loads every member row just to count them.
		return getGroupMembers(String.valueOf(groupId)).size();
	}

	@Override
	public int getGroupUserCount(String groupId) {
		// The id may match either mstpGId or gId. The first matching group's members are counted,
		// and 0 is returned when none matches.
		ArrayList<GroupInfor> list = readGroups("mstpGId='%q' OR gId='%q'", new String[] { groupId, groupId }, null);
		return list.isEmpty() ? 0 : getGroupMemberCount(list.get(0).getgId());
	}

	@Override
	public ArrayList<GroupInfor> queryGroups(int companyId) {
		return readGroups("companyId='%q'", args(companyId), null);
	}

	private ArrayList<GroupInfor> meetings(int companyId, int groupType) {
		return readGroups("companyId='%q' AND gType='%q'", args(companyId, groupType), null);
	}

	private static long startOf(GroupInfor g) {
		// A meeting without extInfo counts as starting at 0, so it passes any positive cutoff and
		// sorts last.
		return g.getExtInfo() == null ? 0 : g.getExtInfo().getStartTime();
	}

	@Override
	public ArrayList<GroupInfor> queryGroups(int companyId, int groupType, long time, int count) {
		ArrayList<GroupInfor> list = new ArrayList<GroupInfor>();
		for (GroupInfor g : meetings(companyId, groupType)) {
			// Keeps meetings that start before the cutoff, newest first, and returns at most count
			// of them. For example, starts 100, 300 and 200 with cutoff 250 and count 1 give only
			// the meeting at 200.
			if (startOf(g) < TimeUtils.toSeconds(time)) {
				list.add(g);
			}
		}
		java.util.Collections.sort(list, new java.util.Comparator<GroupInfor>() {
			@Override
			public int compare(GroupInfor a, GroupInfor b) {
				return Long.compare(startOf(b), startOf(a));
			}
		});
		// Copies the range so the result is not a view backed by the sorted list.
		return new ArrayList<GroupInfor>(list.subList(0, Math.min(count, list.size())));
	}

	@Override
	public ArrayList<GroupInfor> searchGroups(int companyId, String key) {
		// The LIKE wildcards and the escape character itself are escaped with '/', so key matches
		// literally anywhere in the name. For example, "a_b" becomes %a/_b%.
		return readGroups("companyId='%q' AND gName LIKE '%q' escape '/'",
				new String[] { String.valueOf(companyId),
						"%" + key.replace("/", "//").replace("%", "/%").replace("_", "/_") + "%" },
				null);
	}

	/** Meetings of the type, with repeating ones moved to their next date. */
	@Override
	public ArrayList<GroupInfor> getMeetingsSince(int companyId, int groupType, long time) {
		// Any change made here lives only in the returned beans; the database rows keep their
		// stored start.
		ArrayList<GroupInfor> list = meetings(companyId, groupType);
		for (GroupInfor g : list) {
			GroupInfor.ExtInfo ext = g.getExtInfo();
			// Only repeating meetings whose start is before time are moved forward. A past meeting
			// that does not repeat stays in the list unchanged.
			if (ext != null && ext.getRepetiInfo() != null && ext.getStartTime() < TimeUtils.toSeconds(time)) {
				long next = ext.getNextMeetingDayStamp(ext.getMeetingDayStamp());
				// A non-positive next stamp leaves the start as stored.
				if (next > 0) {
					ext.updateNextMeetingStartTime(next);
				}
			}
		}
		return list;
	}

	@Override
	public ArrayList<GroupInfor> getMeetingsBetween(int companyId, int groupType, long start, long end) {
		ArrayList<GroupInfor> list = new ArrayList<GroupInfor>();
		for (GroupInfor g : getMeetingsSince(companyId, groupType, start)) {
			long s = startOf(g);
			// Keeps meetings from start up to one day past end, both inclusive. For example, with
			// toSeconds(end) at 2000, starts up to 88400 are kept.
			if (s >= TimeUtils.toSeconds(start) && s <= TimeUtils.toSeconds(end) + 24 * 3600) {
				list.add(g);
			}
		}
		return list;
	}

	@Override
	public Map<Integer, GroupInfor.ExtInfo> getMeetingsInPeriod(int companyId, int minutes) {
		Map<Integer, GroupInfor.ExtInfo> map = new HashMap<Integer, GroupInfor.ExtInfo>();
		long now = TimeUtils.getCurrentTime();
		for (GroupInfor g : getMeetingsSince(companyId, TYPE_MEETING, now)) {
			GroupInfor.ExtInfo ext = g.getExtInfo();
			// minutes * 60L is computed in long, so a large minute count cannot overflow int. For
			// example, 15 minutes widens the window by 900 past now.
			if (ext != null && ext.getStatus() != 4 && ext.getStartTime() >= now
					&& ext.getStartTime() <= now + minutes * 60L) {
				map.put(g.getgId(), ext);
			}
		}
		return map;
	}

	@Override
	public GroupInfor queryMeeting(int meetingId, long meetingDay) {
		GroupInfor g = getGroupInfor(meetingId);
		if (g != null && g.getExtInfo() != null && g.getExtInfo().getRepetiInfo() != null && meetingDay > 0) {
			// Only repeating meetings with a positive day are moved; the stored row keeps its
			// start.
			g.getExtInfo().updateNextMeetingStartTime(TimeUtils.toSeconds(meetingDay));
		}
		return g;
	}

	@Override
	public MyMeetingInfo.MeetingItem getMeetingById(int meetingId, long meetingDay) {
		GroupInfor g = queryMeeting(meetingId, meetingDay);
		// Returns null when the group or its extInfo is missing.
		return g == null || g.getExtInfo() == null ? null : new MyMeetingInfo.MeetingItem(g.getgName(), g.getExtInfo(), meetingId);
	}

	@Override
	public int saveMeetingInfo(int companyId, long startTime, String issue) {
		ContentValues values = new ContentValues();
		values.put("issue", issue);
		// One issue per company and start time, so saving again replaces it.
		return upsert("table_meetings", values, keys("companyId", companyId, "start_time", startTime));
	}

	private Cursor feedback(int meetingId) {
		return getDatabase().query("table_meetings_feedback", null, "mId='%q'", args(meetingId), null, null, null);
	}

	@Override
	public Map<Long, Integer> getInviteResults(int meetingId, long meetingDay) {
		Map<Long, Integer> map = new HashMap<Long, Integer>();
		Cursor c = feedback(meetingId);
		// Each feedback row contributes its uaid and its reply code from ext0, and a null cursor
		// gives an empty map.
		while (c != null && c.moveToNext()) {
			map.put(c.getLong(c.getColumnIndex("uaid")), c.getInt(c.getColumnIndex("ext0")));
		}
		if (c != null) {
			c.close();
		}
		return map;
	}

	@Override
	public Map<Long, String> getRejectReasons(int meetingId) {
		Map<Long, String> map = new HashMap<Long, String>();
		Cursor c = feedback(meetingId);
		while (c != null && c.moveToNext()) {
			String reason = c.getString(c.getColumnIndex("feedback"));
			// Rows with empty or null feedback text are left out of the map.
			if (!TextUtils.isEmpty(reason)) {
				map.put(c.getLong(c.getColumnIndex("uaid")), reason);
			}
		}
		if (c != null) {
			c.close();
		}
		return map;
	}

	@Override
	public int updateInviteResult(int meetingId, int inviteResult) {
		// This result lives inside the group's extInfo JSON, separate from the per-member rows
		// that updateMemberInviteResult writes; getMeetingState reads it back, or 0 when it is
		// missing.
		GroupInfor group = getGroupInfor(meetingId);
		if (group == null || group.getExtInfo() == null) {
			return 0;
		}
		group.getExtInfo().setInviteResult(inviteResult);
		return saveExtInfo(meetingId, group.getExtInfo());
	}

	@Override
	public int updateMemberInviteResult(int meetingId, long uaid, int inviteResult, String feedback) {
		ContentValues values = new ContentValues();
		values.put("ext0", inviteResult);
		values.put("feedback", feedback);
		// One feedback row per meeting and member, replaced on each new reply.
		return upsert("table_meetings_feedback", values, keys("mId", meetingId, "uaid", uaid));
	}

	@Override
	public int getMeetingState(int meetingId) {
		GroupInfor group = getGroupInfor(meetingId);
		return group == null || group.getExtInfo() == null ? 0 : group.getExtInfo().getInviteResult();
	}

	@Override
	public int getCmpIdByGroup(int groupId) {
		Cursor c = getDatabase().query("table_groups", new String[] { "companyId" }, "gId='%q'", args(groupId), null,
				null, null);
		// Returns the first matching row's companyId, or 0 when the group is not found or the
		// cursor is null.
		int ret = 0;
		if (c != null) {
			if (c.moveToFirst()) {
				ret = c.getInt(0);
			}
			c.close();
		}
		return ret;
	}

	@Override
	public ArrayList<String> getAddresses(int companyId) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = getDatabase().query("table_metting_address", null, "companyId='%q'", args(companyId), null, null,
				null);
		while (c != null && c.moveToNext()) {
			list.add(c.getString(c.getColumnIndex("address")));
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	/** 删除会议地址: the number of rows removed, -1 on error. */
	@Override
	public int deleteAddress(int companyId, String address) {
		return getDatabase().deleteRows("table_metting_address", "companyId='%q' AND address='%q'",
				new String[] { String.valueOf(companyId), address });
	}

	@Override
	public int saveAddress(int companyId, String address) {
		ContentValues where = keys("companyId", companyId, null, null);
		where.put("address", address);
		// An address already saved for the company returns 0 without inserting; otherwise the
		// insert result is returned narrowed to int.
		if (getDatabase().hasRecord("table_metting_address", where)) {
			return 0;
		}
		return (int) getDatabase().insert("table_metting_address", where);
	}

	/** Drops the earlier reminder rows (type 1) of the meeting. */
	@Override
	public int deleteMeetingRemind(int meetingId) {
		return getDatabase().deleteRows("table_meeting_notication", "meeting_id='%q' AND meeting_type='%q'",
				args(meetingId, 1));
	}

	@Override
	public boolean hasUnreadMeeting(int companyId) {
		// Reads the company-wide flag row that setMeetingConversationUnread maintains.
		ContentValues where = keys("companyId", companyId, "unread", 1);
		return getDatabase().hasRecord("table_unread_meeting_convers", where);
	}

	@Override
	public boolean hasUnreadMessage(int companyId, int meetingId) {
		// Note the argument order: getUnreadCount takes meetingId before companyId.
		return getUnreadCount(meetingId, companyId) > 0;
	}

	@Override
	public int getUnreadCount(int meetingId, int companyId) {
		ContentValues where = keys("companyId", companyId, "meetingId", meetingId);
		where.put("unread", "1");
		// Checks only whether the flag row is set, so the result is 0 or 1, not a number of
		// messages.
		return getDatabase().hasRecord("table_unread_meeting_msg", where) ? 1 : 0;
	}

	@Override
	public int setMeetingConversationUnread(int companyId, boolean unread) {
		ContentValues values = new ContentValues();
		values.put("unread", unread ? 1 : 0);
		// One flag row per company, created on first use.
		return upsert("table_unread_meeting_convers", values, keys("companyId", companyId, null, null));
	}

	@Override
	public int setMeetingUnread(int companyId, int meetingId, boolean unread) {
		ContentValues values = new ContentValues();
		values.put("unread", unread ? 1 : 0);
		// One flag row per company and meeting, read back by getUnreadCount.
		return upsert("table_unread_meeting_msg", values, keys("companyId", companyId, "meetingId", meetingId));
	}
}
