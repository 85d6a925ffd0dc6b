/*
 * Keeps a per-company copy of collected files in table_collect through the shared WiDbHelper. The
 * private save writes its first argument to fileID and its second to companyId. It tests for an
 * existing row on both columns and then either updates, matching fileID only, or inserts. The list
 * save first deletes all rows of the company, then saves each entry inside a transaction, stopping
 * at the first -1. Reads require a positive companyId and map each row back to a FileInfo, closing
 * the cursor.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmetec.tchat.dao.CollectFileDao;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.message.user.CollectFileRequest.FileInfo;
import com.melmetec.tchat.message.user.DownloadCollectFileListResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Caches no database helper; each operation fetches it through getDatabase.
 */
public class FileFavoriteDbHelper implements CollectFileDao {
	private final String tag = "DbHelper_FileFavorite";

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
	 * Ignores its arguments and returns 0 without touching the table.
	 */
	@Override
	public int update(String selection, String[] selectionArgs, ContentValues contentValues) {
		return 0;
	}

	@Override
	public int saveCollectFile(int companyId, CollectFileRequest request) {
		int ret = -1;
		if (companyId != 0 && request != null) {
			// The public companyId argument fills the fileID column, while the request's getCpyId
			// supplies the companyId column.
			ret = saveCollectFile(companyId, request.getCpyId(), request.getFileInfo());
		} else {
			logError("collectFile parm null error");
		}
		return ret;
	}

	private int saveCollectFile(int companyId, int fromCompany, FileInfo fileInfo) {
		int row = -1;
		if (fileInfo == null) {
			return row;
		}
		logInfo("inserFile");
		WiDbHelper db = getDatabase();
		if (fileInfo == null || TextUtils.isEmpty(fileInfo.getUrl())) {
			logError("[saveAccessory] -- error : bean == null  || TextUtils.isEmpty(bean.getAccessoryUrl()) *** ");
		}
		ContentValues values = new ContentValues();
		values.put("fileID", companyId);
		values.put("companyId", fromCompany);
		// Only fileID and companyId are in values here, so hasRecord needs both to match; for
		// example, fileID 12 with companyId 3 does not find a row stored as fileID 12, companyId
		// 5.
		boolean isExist = db.hasRecord("table_collect", values);
		logInfo("insertFile clooect isExist = " + isExist);
		values.put("url", fileInfo.getUrl());
		if (fileInfo.getcTime() != 0) {
			values.put("res", fileInfo.getcTime());
		} else {
			values.put("res", System.currentTimeMillis());
		}
		if (!TextUtils.isEmpty(fileInfo.getfForm())) {
			values.put("fForm", fileInfo.getfForm());
		}
		values.put("fName", fileInfo.getfName());
		values.put("author", fileInfo.getFromUAId());
		values.put("authorName", fileInfo.getFromUName());
		values.put("size", fileInfo.getfSize());
		values.put("resType", fileInfo.getfType());
		if (!TextUtils.isEmpty(fileInfo.getUrlAuth())) {
			values.put("urlAuth", fileInfo.getUrlAuth());
		}
		// The update condition uses fileID alone, so it applies to each row with that fileID
		// whatever its companyId.
		if (isExist) {
			values.remove("fileID");
			row = db.updateRows("table_collect", values, "fileID=\'%q\'",
					new String[] { String.valueOf(companyId) });
		} else {
			row = (int) db.insertOrReplace("table_collect", values);
		}
		return row;
	}

	@Override
	public int deleteCollectFileById(int companyId, int fileId) {
		logError("deleteFavoriteFileByFileId companyId = "+companyId+",fileID ="+fileId);
		// Both IDs must be positive; otherwise -1 is returned without touching the table.
		if (companyId > 0 && fileId > 0) {
			WiDbHelper db = getDatabase();
			int row = db.deleteRows("table_collect", "fileID=\'%q\' AND "
					+ "companyId=\'%q\'", new String[] { String.valueOf(fileId),
					String.valueOf(companyId) });
			return row;
		} else {
			return -1;
		}
	}

	private int deleteFavoriteFiles(int companyId) {
		WiDbHelper db = getDatabase();
		// -1 clears the whole table; any other value deletes only that company's rows.
		if (companyId == -1) {
			return db.deleteRows("table_collect", null, null);
		} else {
			return db.deleteRows("table_collect", "companyId=\'%q\'",
					new String[] { String.valueOf(companyId) });

		}
	}
	
	@Override
	public int saveCollectFileList(int companyId, DownloadCollectFileListResult request) {
		int ret = -1;
		// A null request or a non-positive companyId logs and returns -1 without deleting
		// anything.
		if (request != null && companyId >0) {
			//删除该公司底下所有文件，新的集合重新插入。
			deleteFavoriteFiles(companyId);
			WiDbHelper db = getDatabase();
			ArrayList<CollectFileRequest.FileInfo> fileList = request.getFileList();
			// With a null or empty list ret stays -1, after the company's rows have already been
			// deleted.
			if(fileList !=null){
				Iterator<FileInfo> iterator = fileList.iterator();
				if(iterator!=null){
					try {
						// The transaction begins before the loop, and commitTransaction always runs
						// afterwards, even on an exception.
						db.beginTransaction();
						logError("[saveFavoriteFileList] -- begin saveFavoriteFileList *** ");
						while (iterator.hasNext()) {
							FileInfo fileInfo = iterator.next();
							// Each entry's file ID is the key, stored with this list's companyId,
							// so every reinserted row belongs to this company.
							ret = saveCollectFile(fileInfo.getFileId(), companyId, fileInfo);
							// Stops at the first -1, and the finally block still commits the rows
							// saved before it.
							if (ret == -1) {
								break;
							}
						}
						logError("[saveFavoriteFileList] -- end saveFavoriteFileList *** ");
					} finally {
						db.commitTransaction();
					}
				}
			}
		} else {
			logError("saveFavoriteFileList parm null error request = " + request + ",companyId = " + companyId);
		}
		return ret;
	}

	@Override
	public ArrayList<FileInfo> getCollectFiles(int companyId) {
		logInfo("getAllFavoriteFile companyId = "+companyId);
		// A non-positive company ID returns an empty list without querying.
		if(companyId<=0){
			return new ArrayList<FileInfo>();
		}
		WiDbHelper db = getDatabase();
		Cursor cursor = db.query("table_collect", null, "companyId=\'%q\'",
				new String[] { String.valueOf(companyId) }, null, null, null);
		return parseCollectList(cursor);
	}

	/**
	 * Maps each row back to a FileInfo by column name, with res read as cTime, then closes the
	 * cursor; a null cursor gives an empty list.
	 */
	private ArrayList<CollectFileRequest.FileInfo> parseCollectList(Cursor cursor) {
		logInfo("parseCollectList");
		ArrayList<FileInfo> beans = new ArrayList<FileInfo>();
		if (cursor != null) {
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
