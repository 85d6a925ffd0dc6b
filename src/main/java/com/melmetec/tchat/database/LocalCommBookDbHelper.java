/*
 * Stores and reads matched local address-book contacts in table_local_comm_book through the shared
 * WiDbHelper from WiDbHelperMgr. Each write method wraps its insertOrReplace, updateRecord or
 * deleteRecord calls in one transaction. Rows are written with messageType 1 and read back by
 * filtering on that value, each cursor row becoming a ContectMatchModel. Updating a whole match is
 * done as a delete by kx_id followed by a fresh save.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.melmetec.tchat.dao.ContactMatchDao;
import com.melmetec.tchat.http.ss.bean.ContectMatchModel;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地通讯录查询
 */
public class LocalCommBookDbHelper implements ContactMatchDao{
    private final String DB_TAG = "SsDbHelper_LocalCommBook";

    @Override
    public WiDbHelper getDatabase() {
        // Asks WiDbHelperMgr on every call; this class holds no helper itself.
        return WiDbHelperMgr.getInstance().getDbHelper();
    }

    @Override
    public void saveContactMatches(List<ContectMatchModel> list) {
        // A null or empty list writes nothing and only logs a warning.
        if(list != null && !list.isEmpty()) {
            WiDbHelper db = getDatabase();
            // One ContentValues is reused for all rows. Every key is put again on each pass, so
            // each row carries only its own match's values.
            ContentValues values = new ContentValues();
            // Each write begins a transaction first and then calls commitTransaction after
            // writing.
            db.beginTransaction();
            for(ContectMatchModel match : list) {
                values.put("messageType", 1);
                values.put("user_id", match.getUserId());
                values.put("name", match.getName());
                values.put("name_py", match.getNamePinyin());
                values.put("remark", match.getRemark());
                values.put("phone", match.getPhone());
                values.put("status", match.getRelation());
                values.put("kx_id", match.getKxID());
                values.put("headImg", match.getHeadImg());
                values.put("mstp_id", match.getMstpId());
                db.insertOrReplace("table_local_comm_book", values);
            }
            db.commitTransaction();
        } else {
            Logger.warn("tag", "[" + DB_TAG + "] -- params error : list is empty *** ");
        }
    }

    @Override
    public void updateContactMatches(List<ContectMatchModel> list) {

    }

    @Override
    public int update(String selection, String[] selectionArgs, ContentValues values) {
        return 0;
    }

    @Override
    public ArrayList<ContectMatchModel> getContactMatches() {
        // Selects the rows saved with messageType 1, passing "1" as the selection argument.
        Cursor cursor = getDatabase().query("table_local_comm_book", null,
                "messageType=" + "'%q'",
                new String[]{ "1" }, null, null, null);
        return readMatches(cursor);
    }

    private ArrayList<ContectMatchModel> readMatches(Cursor cursor) {
        ArrayList<ContectMatchModel> list = new ArrayList<ContectMatchModel>();
        // A null cursor, or one with no rows, yields an empty list rather than null.
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                ContectMatchModel model;
                do{
                    model = new ContectMatchModel();
                    // Column indexes are looked up again for every row, and every column is read
                    // as a string.
                    model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    model.setName(cursor.getString(cursor.getColumnIndex("name")));
                    model.setNamePinyin(cursor.getString(cursor.getColumnIndex("name_py")));
                    model.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                    model.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    model.setRelation(cursor.getString(cursor.getColumnIndex("status")));
                    model.setKxID(cursor.getString(cursor.getColumnIndex("kx_id")));
                    model.setHeadImg(cursor.getString(cursor.getColumnIndex("headImg")));
                    model.setMstpId(cursor.getString(cursor.getColumnIndex("mstp_id")));
                    list.add(model);
                } while (cursor.moveToNext());
            }
            // Closed here once reading ends, so callers never receive an open cursor.
            cursor.close();
        }
        return list;
    }

    @Override
    public void updateContactMatchStatus(String kxId, String relation) {
        WiDbHelper db = getDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        // Only the status column changes, and it changes on every row with this kx_id.
        values.put("status", relation);
        ContentValues args = new ContentValues();
        args.put("kx_id", kxId);
        // args holds the matching column and value; values holds what is written.
        db.updateRecord("table_local_comm_book", values, args);
        db.commitTransaction();
    }


    @Override
    public void deleteContactMatches(List<ContectMatchModel> list) {
        // A null or empty list is ignored.
        if(list != null && !list.isEmpty()) {
            WiDbHelper db = getDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for(ContectMatchModel match : list) {
                // Only kx_id is in values and it is overwritten on each pass, so each delete
                // removes the rows of one match.
                values.put("kx_id", match.getKxID());
                db.deleteRecord("table_local_comm_book", values);
            }
            db.commitTransaction();
        }
    }

    @Override
    public void saveContactMatch(ContectMatchModel match) {

    }

    @Override
    public void updateContactMatch(ContectMatchModel match) {
        if(match != null) {
            // Updating a match deletes all of its rows by kx_id and then writes the match back.
            deleteContactMatchByNumber(match.getKxID());
            saveContactMatches(Collections.singletonList(match));
        }
    }

    @Override
    public void deleteContactMatchByNumber(String number) {
        // The value is matched against the kx_id column. An empty string is ignored.
        if(!StringUtils.isEmpty(number)) {
            WiDbHelper db = getDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("kx_id", number);
            db.deleteRecord("table_local_comm_book", values);
            db.commitTransaction();
        }
    }

    @Override
    public void deleteContactMatch(long userId) {
        // Zero or negative ids are ignored.
        if(userId > 0) {
            WiDbHelper db = getDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            db.deleteRecord("table_local_comm_book", values);
            db.commitTransaction();
        }
    }
}
