/*
 * Stores and reads attachment records in table_accessorys and collected-file records in
 * table_collect, using the shared WiDbHelper from WiDbHelperMgr. Save methods copy bean fields
 * into ContentValues under column names. Read methods run a query and pass the Cursor to a private
 * parse method, which turns each row back into a bean and closes the cursor. Accessory rows are
 * looked up and deleted by companyId, resUrl and isThumbnail, while collected files are matched on
 * fileID. The list save calls the single-file save for each entry and stops at the first -1.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmetec.tchat.dao.AccessoryDao;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.Accessory;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.message.user.CollectFileRequest.FileInfo;
import com.melmetec.tchat.message.user.DownloadCollectFileListResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds no database state between calls: each method that touches the database calls getDatabase
 * again instead of caching the helper.
 */
public class AccessoryDbHelper implements AccessoryDao {
	private final String tag = "DbHelper_Accessory";

	/**
	 * Prefixes each message with the tag in brackets, so a line reads "[DbHelper_Accessory] --
	 * text".
	 */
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

	/**
	 * Does not touch the database; it ignores its arguments and reports 0 rows.
	 */
	@Override
	public int update(String selection, String[] selectionArgs, ContentValues contentValues) {
		return 0;
	}

	@Override
	public int saveAccessory(int companyId, Accessory bean) {
		// Stays -1 when bean is null; otherwise it takes the value returned by insertOrReplace,
		// cast to int.
		int row = -1;
		WiDbHelper db = getDatabase();
		if (bean != null) {
			// The empty-URL check only logs, and the row is still written with whatever URL the
			// bean holds.
			if (bean == null || TextUtils.isEmpty(bean.getAccessoryUrl())) {
				logError("[saveAccessory] -- error : bean == null  || TextUtils.isEmpty(bean.getAccessoryUrl()) *** ");
			}
			ContentValues values = new ContentValues();
			values.put("resUrl", bean.getAccessoryUrl());
			values.put("isThumbnail", bean.getIsThumbnail());
			// Name and path are put only when non-null, so a null value is left out of the insert
			// instead of being written explicitly.
			if (bean.getAccessoryName() != null) {
				values.put("resName", bean.getAccessoryName());
			}
			if (bean.getAccessoryPath() != null) {
				values.put("resPath", bean.getAccessoryPath());
			}
			values.put("resType", bean.getAccessoryType());
			values.put("companyId", companyId);
			row = (int) db.insertOrReplace("table_accessorys", values);
		}
		return row;
	}

	@Override
	public ArrayList<Accessory> getAccessories(int companyId) {
		WiDbHelper db = getDatabase();
		// A null projection selects all columns, and companyId is passed as a string argument for
		// the %q placeholder.
		Cursor cursor = db
				.query("table_accessorys", null, "companyId=\'%q\'",
						new String[] { String.valueOf(companyId) }, null, null, null);
		return parseAccessoryList(cursor);
	}

	@Override
	public Accessory getAccessory(int companyId, String url, boolean isThumb) {
		WiDbHelper db = getDatabase();
		// isThumb becomes "1" or "0" to match the stored flag; for example companyId 7, a url and
		// true give the arguments "7", url, "1".
		Cursor cursor = db
				.query("table_accessorys", null, "companyId=\'%q\' AND "
						+ "resUrl=\'%q\' AND "
						+ "isThumbnail=\'%q\'", new String[] {
						String.valueOf(companyId), url, String.valueOf(isThumb == true ? 1 : 0) }, null, null, null);
		ArrayList<Accessory> list = parseAccessoryList(cursor);
		// Only the first matching row is returned, and null when nothing matched.
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * Reads columns by name into a new Accessory per row. A null cursor gives an empty list, and a
	 * cursor with no rows is closed and also gives an empty list.
	 */
	private ArrayList<Accessory> parseAccessoryList(Cursor cursor) {
		ArrayList<Accessory> beans = new ArrayList<Accessory>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					Accessory bean = new Accessory();
					bean.setAccessoryName(cursor.getString(cursor
							.getColumnIndex("resName")));
					bean.setAccessoryPath(cursor.getString(cursor
							.getColumnIndex("resPath")));
					bean.setAccessoryUrl(cursor.getString(cursor
							.getColumnIndex("resUrl")));
					bean.setAccessoryType(cursor.getInt(cursor
							.getColumnIndex("resType")));
					bean.setIsThumbnail(cursor.getInt(cursor
							.getColumnIndex("isThumbnail")));
					beans.add(bean);
				} while (cursor.moveToNext());
			}
			// The cursor is closed here, so callers must not use it after passing it in.
			cursor.close();
		}
		return beans;
	}

	@Override
	public int deleteAccessory(int companyId) {
		WiDbHelper db = getDatabase();
		int deletedRow = db.deleteRows("table_accessorys", "companyId=\'%q\'",
				new String[] { String.valueOf(companyId) });
		return deletedRow;
	}

	@Override
	public int deleteAccessoryFile(int companyId, String url, boolean isThumb) {
		WiDbHelper db = getDatabase();
		// Uses the same three-column match as getAccessory, so only the thumbnail or the full-size
		// entry for that URL is removed.
		int deletedRow = db.deleteRows("table_accessorys", "companyId=\'%q\' AND " + "resUrl=\'%q\' AND " + "isThumbnail=\'%q\'", 
				new String[] { String.valueOf(companyId), url, String.valueOf(isThumb == true ? 1 : 0) });
		return deletedRow;
	}

	@Override
	public int saveCollectFile(int companyId, CollectFileRequest request) {
		int ret = -1;
		// A companyId of 0 is rejected as well as a null request; both cases log and return -1.
		if(companyId !=0 && request!=null){
			  // companyId is passed on as the file ID, so it becomes the fileID column value.
			  ret = saveCollectFile(companyId, request.getFileInfo());
		}else{
			logError("collectFile parm null error");
		}
		return ret;
	}

	/**
	 * Inserts or updates one table_collect row whose fileID is the companyId argument; which of
	 * the two happens depends on an existence check.
	 */
	public int saveCollectFile(int companyId, FileInfo fileInfo) {
		int row = -1;
		if(fileInfo==null){
			return row;
		}
		logInfo("inserFile");
		WiDbHelper db = getDatabase();
		if (fileInfo == null || TextUtils.isEmpty(fileInfo.getUrl())) {
			logError("[saveAccessory] -- error : bean == null  || TextUtils.isEmpty(bean.getAccessoryUrl()) *** ");
		}
		ContentValues values = new ContentValues();
		// Only fileID is in values at this point, so hasRecord checks for a row with that fileID
		// alone, before the other columns are added.
		values.put("fileID", companyId);
		boolean isExist = db.hasRecord("table_collect", values);
		logInfo("insertFile clooect isExist = "+isExist);
		values.put("url", fileInfo.getUrl());
		// A cTime of 0 counts as unset and is replaced by the current time in milliseconds, stored
		// in the res column.
		if (fileInfo.getcTime() != 0) {
			values.put("res", fileInfo.getcTime());
		} else {
			values.put("res", System.currentTimeMillis());
		}
		// fForm and urlAuth are written only when non-empty, so on an update an empty value leaves
		// the stored one unchanged.
		if(!TextUtils.isEmpty(fileInfo.getfForm())){
			 values.put("fForm", fileInfo.getfForm());
		}
		values.put("fName", fileInfo.getfName());
		values.put("author", fileInfo.getFromUAId());
		values.put("authorName", fileInfo.getFromUName());
		values.put("size", fileInfo.getfSize());
		values.put("resType", fileInfo.getfType());
		if(!TextUtils.isEmpty(fileInfo.getUrlAuth())){
			  values.put("urlAuth", fileInfo.getUrlAuth());
		}
		// fileID is dropped from values for an update because it is the match condition, not a
		// column to change.
		if(isExist){
			values.remove("fileID");
			row = db.updateRows("table_collect",values, "fileID=\'%q\'", 
					new String[] { String.valueOf(companyId)});
		}else{
			row = (int) db.insertOrReplace("table_collect", values);
		}
		return row;
	}
	
	@Override
	public int countAccessories(int companyId) {
		WiDbHelper db = getDatabase();
		// Returns how many table_accessorys rows match companyId.
		Cursor cursor = db.query("table_accessorys", null, "companyId=\'%q\'",
				new String[] { String.valueOf(companyId) }, null, null, null);
		// Builds the full bean list only to take its size; the cursor is closed inside
		// parseAccessoryList.
		return parseAccessoryList(cursor).size();
	}

	@Override
	public int saveCollectFileList(DownloadCollectFileListResult request) {
		// Stays -1 for a null request or an empty list; otherwise it holds the result of the last
		// save attempted.
		int ret = -1;
		if(request!=null){
			ArrayList<FileInfo> fileList = request.getFileList();
			Iterator<FileInfo> fileIt = fileList.iterator();
			while (fileIt.hasNext()) {
				FileInfo fileInfo = fileIt.next();
				// Each entry's own file ID is used as the fileID key.
				ret = saveCollectFile(fileInfo.getFileId(),fileInfo);
				// Stops at the first -1 result, so later entries are not attempted.
				if(ret ==-1){
					 break;
				}
			}
		}else{
			logError("collectFileList parm null error");
		}
		return ret;
	}
	
	@Override
	public ArrayList<FileInfo> getCollectFiles() {
		WiDbHelper db = getDatabase();
		// Reads every table_collect row, with no company filter.
		Cursor cursor =  db.query("table_collect", null, null, null, null, null, null);
		return parseCollectList(cursor);
	}

	/**
	 * Uses the same row-to-bean pattern as parseAccessoryList on the table_collect columns, with
	 * res read back as cTime.
	 */
	private ArrayList<CollectFileRequest.FileInfo> parseCollectList(Cursor cursor) {
		logInfo("parseCollectList");
		ArrayList<FileInfo> beans = new ArrayList<FileInfo>();
		if(cursor!=null){
			if (cursor.moveToFirst()) {
				do {
					CollectFileRequest.FileInfo bean = new CollectFileRequest.FileInfo();
					bean.setfForm(cursor.getString(cursor.getColumnIndex("fForm")));
					bean.setcTime(cursor.getLong(cursor.getColumnIndex("res")));
					bean.setFileId(cursor.getInt(cursor.getColumnIndex("fileID")));
					bean.setfName(cursor.getString(cursor.getColumnIndex("fName")));
					bean.setFromUAId(cursor.getInt(cursor.getColumnIndex("author")));
					bean.setFromUName(cursor.getString(cursor.getColumnIndex("authorName")));
					bean.setfSize(cursor.getInt(cursor.getColumnIndex("size")));
					bean.setfType(cursor.getInt(cursor.getColumnIndex("resType")));
					bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
					bean.setUrlAuth(cursor.getString(cursor.getColumnIndex("urlAuth")));
					beans.add(bean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return beans;
	}


}
