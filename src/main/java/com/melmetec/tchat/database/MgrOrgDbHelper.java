/*
 * Keeps the set of org ids each account manages in table_mgr, one row per companyId, uaid and
 * orgid. saveMgrOrgIds replaces the whole stored set for a company and uaid. It first deletes
 * their rows, then inserts each given id inside a transaction, then passes the ids to
 * ContactsCacheManager.computeManagedOrgs. getMgrOrgIds reads the set back through readOrgIds.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.melmetec.tchat.dao.MessageIdDao;
import com.melmetec.tchat.log.Logger;

import java.util.ArrayList;

public class MgrOrgDbHelper implements MessageIdDao {

	private final String logTag = "DbHelper_Contacts";

	private void logInfo(String log) {
		Logger.info(logTag, "[DbHelper_MgrOrgHelper] -- " + log);
	}

	private void logError(String log) {
		Logger.error(logTag, "[DbHelper_MgrOrgHelper] -- " + log);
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
	public ArrayList<Integer> getMgrOrgIds(int companyId, long uaid) {
		Logger.error("ZhangSan", "findMrgOrgList ");
		ArrayList<Integer> result = null;
		// A companyId or uaid that is not positive gives null with no query; valid ids give a list
		// that may be empty.
		if (companyId > 0 && uaid > 0) {

			String where = "companyId='%q' AND uaid='%q'";
			WiDbHelper dbHelper = getDatabase();

			Cursor c = dbHelper
					.query("table_mgr", null, where, new String[] { String.valueOf(companyId), String.valueOf(uaid) }, null,
							null, null);

			result = readOrgIds(c);
			Logger.error("ZhangSan", "list =  " + result);
		}
		return result;
	}

	/**
	 * 根据ID删除被管理机构.
	 */
	private int deleteMrgOrg(int companyId, long uaid) {
		String where = "companyId='%q' AND uaid='%q'";
		return this.getDatabase().deleteRows(
				"table_mgr",
				where,
				new String[] { String.valueOf(companyId), String.valueOf(uaid) });
	}

	@Override
	public int saveMgrOrgIds(int companyId, long uaid, ArrayList<Integer> orgIds) {

			WiDbHelper db = this.getDatabase();

			// Bad parameters are only logged; the delete and the cache call below still run.
			if (orgIds == null || orgIds.size() == 0 || companyId <= 0
					|| uaid <= 0) {
				logError("[updateMrgOrgList] -- error : params exception **** ");
			}
			this.deleteMrgOrg(companyId, uaid);

			// An empty but non-null list passes this check, so saving an empty list clears the
			// stored ids. For example, company 3 and uaid 10 with [] end with no rows for that
			// pair.
			if (orgIds != null && companyId > 0 && uaid > 0) {
				// The beginTransaction/commitTransaction pair brackets the batch of inserts and is
				// committed in finally even if an insert throws.
				db.beginTransaction();
				int orgid;
				try {
					logError("[updateMrgOrgList] -- begin updateMrgOrgList *** ");

					int ret_final = 0;
					for (  Integer orgId : orgIds ) {
						orgid = orgId;
						logError("[updateMrgOrgList] --  orgid : " + orgid);
						ContentValues values = new ContentValues();
						values.put("companyId", companyId);
						values.put("uaid", uaid);
						values.put("orgid", orgid);
						int ret = (int) db.insert("table_mgr", values);
						ret_final += ret;
					}

					logError("[updateMrgOrgList] -- end updateMrgOrgList *** ");

				} finally {
					db.commitTransaction();
					Logger.error("ZhangSan", "commitTransaction = ");
				}
			}
			// Runs whether or not anything was inserted, with the list as given, which may be
			// null.
			ContactsCacheManager.getInstance().computeManagedOrgs(companyId, orgIds);
		// Always returns 0.
		return 0;
	}

	/**
	 * 根据Cursor读取被管理机构列表.
	 */
	private ArrayList<Integer> readOrgIds(Cursor c) {
		// Returns an empty list rather than null for a null or empty cursor, and closes a non-null
		// cursor.
		ArrayList<Integer> orgIds = new ArrayList<Integer>();
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					int mgrOrgId = c.getInt(c
							.getColumnIndex("orgid"));
					orgIds.add(mgrOrgId);
				} while (c.moveToNext());
			}
			c.close();
		}

		return orgIds;
	}

}
