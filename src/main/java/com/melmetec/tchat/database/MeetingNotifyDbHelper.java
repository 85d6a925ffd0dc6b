/*
 * Stores and reads meeting notifications in table_meeting_notication through the shared WiDbHelper
 * from WiDbHelperMgr. The three save methods each insert one row with state 0, told apart by
 * meeting_type: cancellations always get 4, remind results always get 3, and reminders take the
 * caller's type. updateMeetingStatus sets state to 1 for one meeting and type. After that,
 * getRemindUaIds and getRemindFeedbacks skip those rows, and getMeetingStatusMap, which selects
 * only state 0, no longer sees them. getRemindUaIds reads type 1 rows and getRemindFeedbacks reads
 * type 3 rows, so a reminder is only visible to getRemindUaIds when it was saved with type 1.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.melmetec.tchat.dao.MeetingRemindDao;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.metting.AlarmConstants;
import com.melmetec.tchat.message.push.ReceiveMeetCancel;
import com.melmetec.tchat.message.push.ReceiveMettingRemind;
import com.melmetec.tchat.message.push.ReceiveMettingRemindResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MeetingNotifyDbHelper implements MeetingRemindDao,AlarmConstants{
	
	

	@Override
	public int update(String tableName, String[] columns, ContentValues values) {
		return 0 ;
	}

	@Override
	public WiDbHelper getDatabase() {
		return WiDbHelperMgr.getInstance().getDbHelper();
	}

	@Override
	public int saveMeetingCancel(ReceiveMeetCancel receiveMeetCancel, int cmpID, long time) {
		// Stays -1 when the notice is null or its group id is 0, so no row is written; otherwise
		// it holds the insert result cast to int.
		int ret = -1;
		if (receiveMeetCancel != null) {
			if (receiveMeetCancel.getgId() != 0) {
				WiDbHelper dbHelper = getDatabase();
				ContentValues values = new ContentValues();
				// msgID is only put when non-null, so a null id leaves the column out of the
				// insert instead of writing a null value.
				if (receiveMeetCancel.getMsgID() != null) {
					values.put("msgID", receiveMeetCancel.getMsgID());
				}
				values.put("meeting_id", receiveMeetCancel.getgId());
				 values.put("meeting_type", 4);
				values.put("timestamp", System.currentTimeMillis());
				// Every new row starts at state 0; only updateMeetingStatus moves it to 1.
				values.put("state", 0);
				values.put("cmpID", cmpID);
				// The startTime column receives the time argument.
				values.put("startTime", time);
				ret = (int) dbHelper.insert("table_meeting_notication",
						values);
				log("updateMeetingCancel ok ret = " + ret);
			} else {
				log("updateMeetingCancel is null");
			}
		} else {
			log("updateMeetingCancel is null");
		}
		return ret;

	}

	@Override
	public int saveMeetingRemind(ReceiveMettingRemind receiveMettingRemind, int type, int cmpID, long time) {
		if (receiveMettingRemind != null) {

			// The group DAO's deleteMeetingRemind runs with the same meeting id before the new row
			// is inserted.
			WiDbHelperMgr.getInstance().getGroupDao().deleteMeetingRemind(receiveMettingRemind.getmId());
			WiDbHelper dbHelper = getDatabase();
			ContentValues values = new ContentValues();
			if (receiveMettingRemind.getMsgID() != null) {
				values.put("msgID", receiveMettingRemind.getMsgID());
			}
			values.put("meeting_id", receiveMettingRemind.getmId());
			values.put("uaid", receiveMettingRemind.getUAId());
			// The type is the caller's; getRemindUaIds only reads rows stored with type 1.
			values.put("meeting_type", type);
			values.put("timestamp", System.currentTimeMillis());
			values.put("state", 0);
			values.put("cmpID", cmpID);
			values.put("startTime", time);
			int ret = (int) dbHelper.insert("table_meeting_notication",
					values);
			log("updateMeetingRemind ok ret = " + ret);
		} else {
			log("updateMeetingRemind is null");
		}
		// Returns 0 whether or not the insert succeeded; the insert result is only logged.
		return 0;
	}

	@Override
	public int saveMeetingRemindResult(ReceiveMettingRemindResult receiveMettingRemindResult, int cmpID, long time) {
		if (receiveMettingRemindResult != null) {
			WiDbHelper dbHelper = getDatabase();
			ContentValues values = new ContentValues();
			if (receiveMettingRemindResult.getMsgID() != null) {
				values.put("msgID", receiveMettingRemindResult.getMsgID());
			}
			values.put("meeting_id", receiveMettingRemindResult.getmId());
			values.put("uaid", receiveMettingRemindResult.getUAId());
			// Stored as type 3, which is the type getRemindFeedbacks selects.
			values.put("meeting_type", 3);
			values.put("feedback",
					receiveMettingRemindResult.getFeedback());
			values.put("timestamp", System.currentTimeMillis());
			values.put("state", 0);
			values.put("cmpID", cmpID);
			values.put("startTime", time);
			int ret = (int) dbHelper.insert("table_meeting_notication",
					values);
			log("updateMeetingFeedBack ok ret = " + ret);
		} else {
			log("updateMeetingFeedBack is null");
		}
		// Returns 0 whatever the insert returned.
		return 0;
	}

	@Override
	public int updateMeetingStatus(Integer mId ,int type) {
		int ret = -1;
		log("hasRead " + mId);
		// A meeting id of 0 returns -1 without touching the table.
		if (mId == 0) {
			ret = -1;
		} else {
			WiDbHelper dbHelper = getDatabase();
			ContentValues values = new ContentValues();
			values.put("state", 1);
			// The '%q' markers are paired in order with whereArgs, here the meeting id and then
			// the type.
			String whereClause = "meeting_id='%q' AND meeting_type='%q'";
			String[] whereArgs = { String.valueOf(mId), String.valueOf(type)};
			// Marks every row of that meeting and type, for example updateMeetingStatus(42, 3)
			// sets state 1 on all type 3 rows of meeting 42, so getRemindFeedbacks(42) then skips
			// them.
			ret = dbHelper.updateRows("table_meeting_notication",
					values, whereClause, whereArgs);
		}
		return ret;
	}

	@Override
	public ArrayList<Integer> getRemindUaIds(Integer mId) {
		// A meeting id of 0 gives null, while an id with no matching rows gives an empty list.
		if (mId == 0) {
			log("getRemind");
			return null;
		} else {
			ArrayList<Integer> result = new ArrayList<Integer>();
			WiDbHelper dbHelper =  getDatabase();
			String selection = "meeting_id='%q' AND meeting_type='%q'";

			String[] selectionArgs = {String.valueOf(mId), String.valueOf(1) };

			Cursor c = dbHelper.query(
					"table_meeting_notication", null, selection,
					selectionArgs, null, null, null);

			if (c != null && c.moveToFirst()) {
				do {
					Integer uaid = c.getInt(c.getColumnIndex("uaid"));
					int status = c.getInt(c.getColumnIndex("state"));
					// Rows already marked state 1 and rows with uaid 0 are left out.
					if (status != 1
							&& uaid != 0) {
						log("getRemind uaid = " + uaid);
						if (result != null) {
							// Duplicates are dropped in first-seen order, for example state 0 rows
							// with uaid 7, 7, 9 give [7, 9].
							if (!result.contains(uaid)) {
								result.add(uaid);
							} else {
								log("this uaid is has");
							}
						}
					}

				} while (c.moveToNext());
			}
			// The cursor is closed on every path past the query, including when it had no rows.
			if (c != null) {
				c.close();
			}

			return result;
		}
	}

	@Override
	public Map<Integer, String> getRemindFeedbacks(Integer mId) {

		// Returns null for meeting id 0 and otherwise a map that may be empty.
		if (mId == 0) {
			log("getFeedBack");
			return null;
		} else {
			Map<Integer, String> result = new HashMap<Integer, String>();
			WiDbHelper dbHelper = getDatabase();
			String selection = "meeting_id='%q' AND meeting_type='%q'";

			String[] selectionArgs = {String.valueOf(mId), String.valueOf(3) };

			Cursor c = dbHelper.query(
					"table_meeting_notication", null, selection,
					selectionArgs, null, null, null);
			if (c != null && c.moveToFirst()) {
				do {

					Integer uaid = c.getInt(c.getColumnIndex("uaid"));
					log("s uaid " + uaid);
					String feedBack = c.getString(c
							.getColumnIndex("feedback"));
					log("s feedBack " + feedBack);
					int status = c.getInt(c.getColumnIndex("state"));
					if (status != 1) {
						// When one uaid has several unmarked type 3 rows, the feedback of the
						// first row the cursor returns is kept.
						if (!result.containsKey(uaid)) {
							result.put(uaid, feedBack);
						} else {
							log("result has uaid");
						}
					}
				} while (c.moveToNext());
			}
			if (c != null) {
				c.close();
			}
			log("getFeedBack result " + result.size());
			return result;
		}
	}

	@Override
	public HashMap<Integer, Integer> getMeetingStatusMap(int cmpId) {

		log("getNotify");
		HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();

		WiDbHelper dbHelper = getDatabase();
		String selection = "state='%q' AND cmpID='%q'";

		String[] selectionArgs = { String.valueOf(0), String.valueOf(cmpId) };

		Cursor c = dbHelper.query(
				"table_meeting_notication", null, selection, selectionArgs,
				null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				Integer mId = c.getInt(c.getColumnIndex("meeting_id"));
				log("s meetId " + mId);
				Integer type = c.getInt(c
						.getColumnIndex("meeting_type"));
				log("s type " + type);
				if (result != null) {
					if (!result.containsKey(mId)) {
						result.put(mId, type);
					} else {
						log("result conrain key ");
					}
				}
			} while (c.moveToNext());
		}

		if (c != null) {
			c.close();
		}
		return result;
	}
	private void log(String msg) {
		Logger.info("wialarm", "[DbHelper_MeetingNotify ]" +  msg);
	}

	
}
