/*
 * Keeps a per-conversation do-not-disturb status in table_message_dnd, keyed by companyId and
 * conversId. updateDndSetting acts as an upsert: it checks whether a row exists for the pair, then
 * either updates it or inserts a new one. Both reads run a query and pass the cursor to
 * readDndList, which builds one MessageDnd per row and closes the cursor. getDndSetting returns
 * only the first match.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.melmetec.tchat.dao.MessageDndDao;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.MessageDnd;

import java.util.ArrayList;

public class MessageDndDbHelper implements MessageDndDao {

	private final String logTag = "DbHelper_Accessory";

	private final void logInfo(String log) {
		Logger.info(logTag, "[DbHelper_MessageDnd] -- " + log);
	}

	private final void logError(String log) {
		Logger.error(logTag, "[DbHelper_MessageDnd] -- " + log);
	}


	@Override
	public int update(String tableName, String[] columns, ContentValues values) {
		return 0;
	}

	@Override
	public WiDbHelper getDatabase() {
		return WiDbHelperMgr.getInstance().getDbHelper();
	}

	@Override
	public int updateDndSetting(int companyId, int convertId, int status) {

		WiDbHelper dbHelp = getDatabase();
		ContentValues values = new ContentValues();
		values.put("companyId", companyId);
		values.put("conversId", convertId);

		// The existence check uses only companyId and conversId, so an existing row for the pair
		// is updated whatever its current status.
		boolean exists = dbHelp.hasRecord("table_message_dnd", values);
		values.put("dndStatus", status);
		if (exists) {
			// update
			String where = "companyId='%q' AND conversId='%q'";
			String[] whereArgs = {String.valueOf(companyId), String.valueOf(convertId) };

			return dbHelp.updateRows("table_message_dnd", values, where,
					whereArgs);
		} else {
			return (int) dbHelp.insert("table_message_dnd", values);
		}
	}

	@Override
	public ArrayList<MessageDnd> getDndSettings(int companyId) {
		WiDbHelper dbHelp = getDatabase();

		String where = "companyId='%q'";
		String[] whereArgs = { String.valueOf(companyId) };
		Cursor c = dbHelp.query("table_message_dnd", null, where,
				whereArgs, null, null, null);
		return readDndList(c);
	}

	/**
	 * Never returns null: a null cursor or a query with no rows gives an empty list, and a
	 * non-null cursor is always closed here.
	 */
	private ArrayList<MessageDnd> readDndList(Cursor c) {

		ArrayList<MessageDnd> messages = new ArrayList<MessageDnd>();

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					MessageDnd msg = new MessageDnd();
					msg.setCompanyId(c.getInt(c
							.getColumnIndex("companyId")));
					// conversId is read back as a string, even though updateDndSetting writes it
					// from an int.
					msg.setConvertId(c.getString(c
							.getColumnIndex("conversId")));
					msg.setMsgStatus(c.getInt(c
							.getColumnIndex("dndStatus")));
					messages.add(msg);
				} while (c.moveToNext());
			}
			c.close();
		}

		return messages;
	}

	@Override
	public MessageDnd getDndSetting(int companyId, String convertId) {
		WiDbHelper dbHelp = getDatabase();

		String where = "companyId='%q' AND conversId='%q'";
		String[] whereArgs = {String.valueOf(companyId), String.valueOf(convertId) };
		Cursor c = dbHelp.query("table_message_dnd", null, where,
				whereArgs, null, null, null);
		 ArrayList<MessageDnd> setting = readDndList(c);
		// readDndList never returns null, so this returns null only when no row matches the pair.
		if (setting != null&& setting.size() >= 1) {
			return setting.get(0);
		}
		return null;
	}

}
