/*
 * Stores and reads company announcements in table_annInfo and their announcement ranges in
 * table_ann_range, with rows in both tables keyed by companyId, through the WiDbHelper that
 * getDatabase returns. Each read runs a query and passes the cursor to a converter that builds a
 * list of beans and closes the cursor. Single-announcement writes first check for a row matching
 * companyId and annId, then update that row or insert a new one. Range writes instead replace a
 * company's whole set inside a transaction. Saving an announcement can also call setCompanyUnread
 * on the contact DAO.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmetec.tchat.dao.AnnouncementDao;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.AnnRInfor;
import com.melmetec.tchat.message.push.ReceiveAnnInfo.AnnInfo;
import com.melmetec.tchat.message.user.DownloadAnnRangeListResult;
import com.melmetec.tchat.util.UserUtils;
import com.melmetec.tchats.UserStateManager;

import java.util.ArrayList;

/**
 * Database access for company announcements and announcement ranges.
 */
public class AnnouncementDbHelper implements AnnouncementDao {
    
    /**
     * Used both as the Logger tag and as a bracketed prefix in each message, so lines read
     * "[DbHelper_Work] -- ...".
     */
    private final String tag = "DbHelper_Work";
    
    private void logInfo(String msg) {
        Logger.info(tag, "[" + tag + "] -- " + msg);
    }
    
    private void logError(String msg) {
        Logger.error(tag, "[" + tag + "] -- " + msg);
    }

	@Override
	public WiDbHelper getDatabase() {
		// Looked up again on every call instead of cached, so each method works on whatever helper
		// the manager holds at that moment.
		return WiDbHelperMgr.getInstance().getDbHelper();   
	}

	@Override
	public int update(String selection, String selectionArgs[],
			ContentValues values) {
		// Writes to table_versions, not an announcement table. Each '%q' in the selection pairs,
		// in order, with one entry of selectionArgs.
		return getDatabase().updateRows("table_versions", values, selection, selectionArgs);
	}
	@Override
    public ArrayList<AnnRInfor> getAnnouncementRanges(int companyId) {
		logInfo("[getAnnRangeList] -- companyId : " + companyId);
		WiDbHelper db = getDatabase();
        Cursor cursor = db.query("table_ann_range", null,
                    "companyId='%q'", new String[] {String.valueOf(companyId)}, null,
                    null, null);
        return cursorToAnnRangeList(cursor);
    }
	@Override
	public int saveAnnouncementRange(int companyId, DownloadAnnRangeListResult result) {
		if (result == null) {
            logError("[updateAnnRangeList] -- params error: result == null *** ");
            return -1;
        }
		// Runs before the null check on the list, so a result whose range list is null still
		// clears every stored range of the company.
		deleteAnnRange(companyId, -1);
		WiDbHelper db = getDatabase();
        ArrayList<AnnRInfor> arrRlist = result.getAnnRList();
        if (arrRlist != null) {
			try {
				// The transaction begins before the inserts, and commitTransaction runs in the finally
				// block, so it runs even if an insert throws partway through.
				db.beginTransaction();
	            int size = arrRlist.size();
	            for (int i = 0; i < size; i++) {
	                // The row id each insert returns is dropped, and null entries are skipped with
	                // a log line, so the loop keeps going past them.
	                saveAnnRangeInfor(companyId, arrRlist.get(i));
	            }
			} finally {
				db.commitTransaction();
			}
        }
        return 0;
	}
	 /**
	  * Builds one row from the bean plus companyId and returns the insert result cast to int; a
	  * null bean returns 0 without a write.
	  */
	 private int saveAnnRangeInfor(int companyId, AnnRInfor annRInfor) {
	        if (annRInfor == null) {
	            logError("[saveAnnRangeInfor] -- params error: infor == null *** ");
	            return 0;
	        }
	        logInfo("[saveAnnRangeInfor] -- companyId : " + companyId + ", AnnRInfor : " + annRInfor);
	        WiDbHelper db = getDatabase();
	        ContentValues values = new ContentValues();
	        fillAnnRangeValues(annRInfor, values);
	        values.put("companyId", companyId);
	        return (int) db.insert("table_ann_range", values);
	    }
	 private int deleteAnnRange(int companyId, int annRId) {
	        logInfo("[deleteAnnRange] -- companyId : " + companyId + ", annRId : " + annRId);
	        WiDbHelper db = getDatabase();
	        // Both stay null only until one branch sets them; each branch keeps the selection and
	        // its argument array the same length.
	        String[] selectionArgs = null;
	        String selection = null;
	        // -1 deletes every range of the company
	        if (annRId == -1) {
	            selection = "companyId='%q'";
	            selectionArgs = new String[] {
	                    String.valueOf(companyId)
	            };
	        } else {
	            selection = "companyId='%q' AND annRId='%q'";
	            selectionArgs = new String[] {
	                    String.valueOf(companyId), String.valueOf(annRId)
	            };
	        }
	        return db.deleteRows("table_ann_range", selection, selectionArgs);
	    }
	  /**
	   * Returns the same ContentValues it received; with a null bean nothing is added, so the
	   * caller would insert a row holding only what it puts itself.
	   */
	  private ContentValues fillAnnRangeValues(AnnRInfor annRInfor,
	            ContentValues values) {
	        if (annRInfor == null) {
	            logError("[fillAnnInfor] -- params error : ann != null *** ");
	        } else {
	            values.put("annRId", annRInfor.getAnnRId());
	            values.put("annRName", annRInfor.getAnnRName());
	            values.put("annRAprlrId", annRInfor.getAnnRAprlrId());
	            values.put("orgIdList", annRInfor.getOrgIds());
	        }
	        return values;
	    }

	    /**
	     * Shared by the range reads. A null cursor or zero rows gives an empty list, and the
	     * cursor is closed once every row is read.
	     */
	    private ArrayList<AnnRInfor> cursorToAnnRangeList(Cursor cursor) {
	        ArrayList<AnnRInfor> infoList = new ArrayList<AnnRInfor>();
	        AnnRInfor annRInfor = null;
	        if (cursor != null) {
	            if (cursor.moveToFirst()) {
	                do {
	                    // A fresh bean per row; reusing one object would make every list entry
	                    // point at the last row.
	                    annRInfor = new AnnRInfor();
	                    annRInfor.setAnnRId(cursor.getInt(cursor
	                            .getColumnIndex("annRId")));
	                    annRInfor.setAnnRName(cursor.getString(cursor
	                            .getColumnIndex("annRName")));
	                    annRInfor.setAnnRAprlrId(cursor.getInt(cursor
	                            .getColumnIndex("annRAprlrId")));
	                    annRInfor.setOrgIds(cursor.getString(cursor
	                            .getColumnIndex("orgIdList")));
	                    infoList.add(annRInfor);
	                    annRInfor = null;
	                } while (cursor.moveToNext());
	            }
	            cursor.close();
	        }
	        return infoList;
	    }
	@Override
	public ArrayList<AnnInfo> getAnnouncements(int companyId) {
		logInfo("[getAnnInfoList] -- companyId : " + companyId);
		WiDbHelper db = getDatabase();
        Cursor cursor = db.query("table_annInfo", null,
                "companyId='%q'", new String[] {String.valueOf(companyId)}, null,
                null, "time desc");
        return cursorToAnnInfoList(cursor);
	}
	@Override
	public ArrayList<AnnInfo> getAnnouncementsByCategory(int companyId,
			String cType) {
		WiDbHelper db = getDatabase();
		Cursor cursor = db.query("table_annInfo", null,
                "companyId='%q' AND (content LIKE '%q' OR title LIKE '%q')",
                new String[] {String.valueOf(companyId), "%" + cType + "%","%" + cType + "%"}, null,null, "time asc");
		ArrayList<AnnInfo> annList = new ArrayList<AnnInfo>();
        AnnInfo annInfo = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    annInfo = new AnnInfo();
                    // Uses the shorter filler, so cType and readStatus stay at the bean's defaults
                    // in these results.
                    fillAnnInfoFromCursor(cursor, annInfo);
                    annList.add(annInfo);
                    annInfo = null;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return annList;
	}
	/**
	 * Fills the fields used by search results from the current cursor row.
	 * @param cursor
	 * @param annInfo
	 */
	private void fillAnnInfoFromCursor(Cursor cursor, AnnInfo annInfo) {
		   if (cursor == null || annInfo == null) {
	            return;
	        }
		annInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
		annInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		annInfo.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		annInfo.setAnnId(cursor.getInt(cursor.getColumnIndex("annId")));
		annInfo.setAnnUAId(cursor.getLong(cursor.getColumnIndex("annUAId")));

	}
	@Override
	public AnnInfo getAnnouncement(int companyId, int annId) {
		logInfo("[getAnnInfoList] -- companyId : " + companyId);
		WiDbHelper db = getDatabase();
        Cursor cursor = db.query("table_annInfo", null,
                "companyId='%q' AND annId='%q'", new String[] {String.valueOf(companyId), String.valueOf(annId)}, null,
                null, null);
        // companyId and annId together pick out at most one row in saveAnnouncement's upsert; if
        // several match, only the first one the query returns is kept.
        ArrayList<AnnInfo> list = cursorToAnnInfoList(cursor);
        if (list == null || list.size() < 1) {
            return null;
        } else {
            return list.get(0);
        }
	}
	@Override
	public int deleteAnnouncement(int companyId, int annId) {
		
		logInfo("[deleteAnnInfo] -- companyId : " + companyId + ", annId : " + annId);
        WiDbHelper db = getDatabase();
        String[] selectionArgs = null;
        String selection = null;
        // -1 deletes every announcement of the company
        if (annId == -1) {
            selection = "companyId='%q'";
            selectionArgs = new String[] {
                    String.valueOf(companyId)
            };
        } else {
            selection = "companyId='%q' AND annId='%q'";
            selectionArgs = new String[] {
                    String.valueOf(companyId), String.valueOf(annId)
            };
        }
        return db.deleteRows("table_annInfo", selection, selectionArgs);
	}
	@Override
    public int saveAnnouncement(int companyId, AnnInfo annInfo) {
        if (annInfo == null) {
            logError("[updateAnnInfo] -- params error: infor == null *** ");
            return 0;
        }
        // For any company other than the one from getCurrentUserId, the collect entry for that company
        // is marked visible before the write.
        if (companyId != UserStateManager.getInstance().getCurrentUserId()) {
    		WiDbHelperMgr.getInstance().getContactDao().setCompanyUnread(companyId, true);
		}
        logInfo("[updateAnnInfo] -- companyId : " + companyId + ", annInfo : " + annInfo);
        WiDbHelper db = getDatabase();
        ContentValues values = new ContentValues();
        values.put("companyId", companyId);
        values.put("annId", annInfo.getAnnId());
        // values briefly holds only the two key columns so hasRecord can use them as match
        // criteria; it is then cleared and refilled with the full row.
        boolean exist = db.hasRecord("table_annInfo", values);
        values.clear();
        fillAnnInfoValues(annInfo, values);
        int result = 0;
        if (exist) {
            // The key columns are removed so the update rewrites only content fields; the row is
            // found through the selection instead. fillAnnInfoValues adds annId but never
            // companyId.
            values.remove("companyId");
            values.remove("annId");
            String[] selectionArgs = new String[] {
                    String.valueOf(companyId), String.valueOf(annInfo.getAnnId())
            };
            result =  db.updateRows("table_annInfo", values, "companyId='%q' AND annId='%q'", selectionArgs);
        } else {
            // Added only here because fillAnnInfoValues does not set companyId, and an inserted
            // row needs it to be found by the companyId queries.
            values.put("companyId", companyId);
            result = (int) db.insert("table_annInfo", values);
        }
        return result;
    }
	@Override
	public int updateAnnouncementContent(int companyId, int annId,
			String content) {
		// A null or empty content returns 0 before any database work.
		if (TextUtils.isEmpty(content)) {
            logError("[updateAnnDetailContent] -- params error: content is empty *** ");
            return 0;
        }
        logInfo("[updateAnnDetailContent] -- companyId : " + companyId + ", annId : " + annId
                + ", content : " + content);
        WiDbHelper db = getDatabase();
        ContentValues values = new ContentValues();
        values.put("companyId", companyId);
        values.put("annId", annId);
        boolean exist = db.hasRecord("table_annInfo", values);
        values.clear();
        int result =0;
		if (exist) {
			String[] selectionArgs = new String[] {
					String.valueOf(companyId), String.valueOf(annId)
			};
            // cType is forced to 1 whenever content is stored this way. A missing row is never
            // created, so the method returns 0 for it.
            values.put("cType", 1);
            values.put("content", content);
            result = db.updateRows("table_annInfo", values, "companyId='%q' AND annId='%q'", selectionArgs);
		}
        return result;
	}
	  /**
	   * Copies every stored announcement column except companyId into values; a null bean logs and
	   * returns values unchanged.
	   */
	  private ContentValues fillAnnInfoValues(AnnInfo annInfo, ContentValues values) {
	        if (annInfo == null) {
	            logError("[fillAnnInfor] -- params error : ann != null *** ");
	        } else {
	        	Long annUAId = annInfo.getAnnUAId();
	            values.put("annId", annInfo.getAnnId());
	            values.put("annUAId", annUAId);
	            values.put("title", annInfo.getTitle());
	            values.put("cType", annInfo.getcType());
	            values.put("content", annInfo.getContent());
	            values.put("time", annInfo.getTime());
	            // announcements published by the current user are already read
	            if (annUAId == UserUtils.getCurrentUserId()) {
	            	values.put("readstatus", 1);
				 }else {
	            // Otherwise the bean's own read status is kept as-is, so an announcement from
	            // anyone else keeps whatever status the caller set on it.
	            values.put("readstatus", annInfo.getReadStatus());
				}
	        }
	        return values;
	    }
	 /**
	  * Reads every column of table_annInfo except companyId; like the range converter, it returns
	  * an empty list for a null or empty cursor and closes the cursor.
	  */
	 private ArrayList<AnnInfo> cursorToAnnInfoList(Cursor cursor) {
	        ArrayList<AnnInfo> infoList = new ArrayList<AnnInfo>();
	        AnnInfo annInfo = null;
	        if (cursor != null) {
	            if (cursor.moveToFirst()) {
	                do {
	                    annInfo = new AnnInfo();
	                    annInfo.setAnnId(cursor.getInt(cursor
	                            .getColumnIndex("annId")));
	                    annInfo.setAnnUAId(cursor.getLong(cursor
	                    		.getColumnIndex("annUAId")));
	                    annInfo.setTitle(cursor.getString(cursor
	                            .getColumnIndex("title")));
	                    annInfo.setcType(cursor.getInt(cursor
	                            .getColumnIndex("cType")));
	                    annInfo.setContent(cursor.getString(cursor
	                    		.getColumnIndex("content")));
	                    annInfo.setTime(cursor.getLong(cursor
	                            .getColumnIndex("time")));
	                    annInfo.setReadStatus(cursor.getInt(cursor
	                    		.getColumnIndex("readstatus")));

	                    infoList.add(annInfo);
	                    annInfo = null;
	                } while (cursor.moveToNext());
	            }
	            cursor.close();
	        }
	        return infoList;
	    }

	@Override
	public int updateAnnouncement(int companyId, int annId, int readStatus) {
		logInfo("[updateAnnStatus] -- companyId : " + companyId + "--annId" + annId);
        WiDbHelper db = getDatabase();
        ContentValues values = new ContentValues();
        values.put("companyId", companyId);
        values.put("annId", annId);
        boolean exist = db.hasRecord("table_annInfo", values);
        values.clear();
		int result = 0;
		if (exist) {
            String[] selectionArgs = new String[] {
            		String.valueOf(companyId), String.valueOf(annId)
            };
            values.put("readstatus", readStatus);
            result = db.updateRows("table_annInfo", values, "companyId='%q' AND annId='%q'", selectionArgs);
		}
        return result;
	}



}
