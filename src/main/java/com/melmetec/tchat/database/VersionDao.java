/*
 * Keeps one version number per company and type in table_versions through the shared WiDbHelper.
 * saveVersion upserts: it looks for a row matching companyId and type, updates its version if one
 * exists, and otherwise inserts a row with all three values. getVersion reads the version back,
 * and deleteVersions removes every type's row for a company.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.melmetec.tchat.dao.MiscDao;

public class VersionDao implements MiscDao {

    /**
     * 描述：获取数据库操作类
     * 
     * @return WiDbHelper 数据库操作
     */
    @Override
    public WiDbHelper getDatabase() {
        return WiDbHelperMgr.getInstance().getDbHelper();
    }

    @Override
    public int update(String where, String[] whereArgs, ContentValues values) {
        return getDatabase().updateRows("table_versions", values, where, whereArgs);
    }

    @Override
    public int saveVersion(int conpanyId, int type, int update) {
        WiDbHelper dbHelper = getDatabase();
        ContentValues values = new ContentValues();
        values.put("companyId", conpanyId);
        values.put("type", type);

        long iRet = 0;

        if (dbHelper.hasRecord("table_versions", values)) {
            // values is cleared so that only version is written on update; the key values go
            // separately as the WHERE arguments.
            values.clear();
            values.put("version", update);
            iRet = (long) dbHelper.updateRows("table_versions", values, "companyId='%q' AND type='%q'",
                    new String[] { String.valueOf(conpanyId), String.valueOf(type) });
        } else {
            values.put("version", update);
            iRet = dbHelper.insert("table_versions", values);
        }

        // The result is updateRows' value when a row exists and insert's value otherwise, narrowed
        // to int.
        return (int) iRet;
    }

    @Override
    public int getVersion(int conpanyId, int type) {
        {
            // 默认最初版本为0
            int version = 0;
            // Returns the stored version, or 0 when no row matches.
            Cursor cursor = getDatabase().query("table_versions", null, "companyId='%q' AND type='%q'",
                    new String[] { String.valueOf(conpanyId), String.valueOf(type) }, null, null, null);

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    // If several rows match, version ends at the last row's value.
                    do {
                        // 获取version的值
                        version = cursor.getInt(cursor.getColumnIndex("version"));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            return version;
        }
    }

    /**
     * 描述：删除版本信息表中指定企业的信息
     * 
     * @param companyId
     */
    @Override
    public int deleteVersions(int companyId) {
        WiDbHelper dbHelper = getDatabase();
        // All rows for the company are removed, whatever their type, and deleteRows' result is
        // returned.
        int ids = dbHelper.deleteRows("table_versions", "companyId='%q'",
                new String[] { String.valueOf(companyId) });
        return ids;
    }
}
