package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.LimitHashMap;
import com.melmetec.tchat.management.init.InitCompanyInfoStateMachine;
import com.melmetec.tchat.management.init.PinyinHelper;
import com.melmetec.tchat.message.bean.AddUserSuccessInfor;
import com.melmetec.tchat.message.bean.CommonUserInfo;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.bean.CompanyOrgInfor;
import com.melmetec.tchat.message.bean.CompanyUserInforForAdd;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.ContactBaseInforInOrg;
import com.melmetec.tchat.message.bean.ContactDetailInfor;
import com.melmetec.tchat.message.bean.ContactExtensionInfo;
import com.melmetec.tchat.message.bean.ContactUpdateInfo;
import com.melmetec.tchat.message.bean.OrgInfor;
import com.melmetec.tchat.message.bean.OrgListInfo;
import com.melmetec.tchat.message.company.AddCompanyUserResult;
import com.melmetec.tchat.message.company.DownloadCompanyPostListResult;
import com.melmetec.tchat.message.company.DownloadWBListResult;
import com.melmetec.tchat.message.user.DownloadOrgAddressResult;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactDbHelper implements ContactDao {

	private final String logTag;
	/**
	 * 联系过的用户名列表缓存
	 */
	private LimitHashMap<Long, String> nameCache;
	/**
	 * 联系过的用户备注缓存
	 */
	private Map<Long, String> remarkCache;
	
	public ContactDbHelper () {
		logTag = "DbHelper_Contacts";
		nameCache = new LimitHashMap<Long, String>(100);
		remarkCache = new HashMap<Long, String>();
	}

	private void logInfo(String msg) {
		Logger.info(logTag, "[DbHelper_Contacts] -- " + msg);
	}
	
	private void logDebug(String msg) {
		Logger.debug(logTag, "[DbHelper_Contacts] -- " + msg);
	}
	
	
	@Override
	public WiDbHelper getDatabase() {
		return WiDbHelperMgr.getInstance().getDbHelper();
	}

	@Override
	public int update(String where,String[] values,ContentValues cv){
		return 0;
	}
	
	@Override
	public String findMstpId(long uaid) {

		WiDbHelper dbHelper = getDatabase();
		String sql = "uaid='%q'";
		Cursor cursor = dbHelper.query("table_contacts", null,
				sql, new String[] { String.valueOf(uaid) }, null, null, null);
		String mstp_id = "";
		// When several rows match, the value from the last row is kept. If no row matches, the
		// result is "".
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					mstp_id = cursor.getString(cursor
							.getColumnIndex("mstp_id"));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return mstp_id;
	}

	@Override
	public long findUserId(String mstpId) {
		
		WiDbHelper dbHelper = getDatabase();
	
		String sql = "mstpId='%q'";
		Cursor cursor = dbHelper.query("table_mstpAndUaid", null,
				sql, new String[] { mstpId }, null, null, null);
		// -1 is returned when no mapping exists for the given id.
		long uAId = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					uAId = cursor
							.getLong(cursor.getColumnIndex("uaid"));
				
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
	
		return uAId;
	}

	@Override
	public int saveMstpId(long uAId, String mstpId) {
		
		int cnt = 0;
		WiDbHelper dbHelper = getDatabase();
		ContentValues values = new ContentValues();
		values.put("uaid", uAId);
		// This upserts: an existing uaid gets its mstpId updated, otherwise a new row is inserted.
		// The return value is a row count or a row id.
		boolean isExist = dbHelper.hasRecord("table_mstpAndUaid", values);
		if(isExist){
			values.clear();
			values.put("mstpId", mstpId);
			String sql = "uaid='%q'";
			String[] array = new String[] {String.valueOf(uAId)};
			cnt = dbHelper.updateRows("table_mstpAndUaid", values, sql, array);
		} else{
			values.put("mstpId", mstpId);
			cnt = (int)dbHelper.insert("table_mstpAndUaid", values);
		}
		
		return cnt;
	}



	@Override
	public boolean hasUnreadCompanyMsg(int companyId) {
		
		
		boolean hasOrgMsg = false;

		WiDbHelper dbHelper = getDatabase();
		String sql = "companyId='%q'";
		Cursor cursor = dbHelper.query("table_company_unread", null,
				sql, new String[] { String.valueOf(companyId) }, null, null,null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
					hasOrgMsg = cursor
							.getInt(cursor
									.getColumnIndex("has_unread_msg")) > 0 ? true
							: false;
			}
			cursor.close();
		}
		return hasOrgMsg;
	}

	@Override
	public boolean hasAnyUnreadCompanyMsg() {
		
		
		boolean hasUnreadMsg = false;

		// 1.select
		WiDbHelper dbHelper = getDatabase();
		String sql = "select table_company_unread.has_unread_msg from table_company_unread";

		sql += " where has_unread_msg='%q'";

		String[] array = new String[] { "1" };

		Cursor cursor = dbHelper.rawQuery(sql, array);
		int msgCount = 0;
		if (cursor != null) {
			msgCount = cursor.getCount();
			cursor.close();
		}
		// has_unread_msg is matched against "1", so any other stored value counts as no unread
		// messages.
		hasUnreadMsg = msgCount > 0 ? true : false;

		return hasUnreadMsg;
	}

	@Override
	public int setCompanyUnread(int companyId, boolean hasUnreadMsg) {
		
		WiDbHelper dbHelper = getDatabase();
		
		ContentValues values = new ContentValues();
		values.put("companyId", companyId);
		values.put("has_unread_msg", hasUnreadMsg ? 1 : 0);
		
		// This replaces any existing unread row for the company. The broadcast is sent only when
		// the write returns a non-negative row id.
		int rowId = (int)dbHelper.insertOrReplace("table_company_unread", values);
		if (rowId >= 0){
			CompanyManager.getInstance().sendUnreadBroadcast(companyId, hasUnreadMsg);
		}
		return rowId;
	}
	

	@Override
	public int saveCompanyIds(ArrayList<CompanyIDInfor> companyList) {

		WiDbHelper dbHelper = getDatabase();
		
		if (companyList == null || companyList.size() == 0) {
			logDebug("[saveCompanyList] -- error : params exception **** ");
		}
		// Every company row is removed before the new list is written. An empty or null list
		// therefore leaves the company table empty.
		deleteCompany(-1);
		// The transaction begins after the delete, so the delete is not part of it.
		// commitTransaction in the finally block runs even if an insert throws.
		dbHelper.beginTransaction();
		try {

			logDebug("[saveCompanyList] -- begin saveCompanyList *** ");
			if (companyList != null && companyList.size() > 0) {
				for (CompanyIDInfor comInfo : companyList) {
					logDebug("[saveCompanyList] --  saveCompanyList : " + comInfo);
					ContentValues values = new ContentValues();
					fillCompanyInfo(comInfo, values);

					dbHelper.insert("table_company", values);
				}
				logDebug("[saveCompanyList] -- end saveCompanyList *** ");
			}
		} finally {
			dbHelper.commitTransaction();
		}
		
		return 0;
	}

	private ContentValues fillCompanyInfo(CompanyIDInfor comInfo,
			ContentValues values) {
		if (comInfo == null) {
			logDebug("[fillCompanyInfo] -- params error : CompanyIDInfor is null *** ");
		} else {
			if (values == null) {
				values = new ContentValues();
			}
			values.put("companyId", comInfo.getCpyId());
			if (comInfo.getCpyName() != null)
				values.put("companyName", comInfo.getCpyName());
			values.put("isActive", comInfo.getIsActive());
			values.put("icreater_user_uaid", comInfo.getcUAId());
			values.put("company_employee_num", comInfo.getCpyUNum());
			if (comInfo.getcUName() != null)
				values.put("creater_user_name", comInfo.getcUName());
			values.put("is_full_address",
					comInfo.getIsFullAddr());
			values.put("is_company_mgr", comInfo.getIsCpyMgr());
		}
		return values;
	}

	private ArrayList<CompanyIDInfor> readCompanyList(Cursor cursor) {

		ArrayList<CompanyIDInfor> companyList = new ArrayList<CompanyIDInfor>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					CompanyIDInfor comInfo = new CompanyIDInfor();
					int companyId = cursor.getInt(cursor
							.getColumnIndex("companyId"));
					comInfo.setCpyId(companyId);
					comInfo.setCpyName(cursor.getString(cursor
							.getColumnIndex("companyName")));
					comInfo.setIsActive(cursor.getInt(cursor
							.getColumnIndex("isActive")));
					comInfo.setcUAId(cursor.getInt(cursor
							.getColumnIndex("icreater_user_uaid")));
					comInfo.setCpyUNum(cursor.getInt(cursor
							.getColumnIndex("company_employee_num")));
					comInfo.setcUName(cursor.getString(cursor
							.getColumnIndex("creater_user_name")));
					comInfo.setIsFullAddr(cursor.getInt(cursor
							.getColumnIndex("is_full_address")));
					comInfo.setIsCpyMgr(cursor.getInt(cursor
							.getColumnIndex("is_company_mgr")));
					companyList.add(comInfo);

					// The unread flag comes from a separate query per company row, so reading N
					// companies runs N extra queries.
					comInfo.setHasUnreadMsg(hasUnreadCompanyMsg(companyId));
					
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return companyList;
	}
	@Override
	public int saveCompanyId(CompanyIDInfor companyInfo) {
		
		int retCode = -1;

		if (companyInfo == null) {
			logDebug("[updateCompanyInfo] -- params error : companyInfo == null *** ");
		} else {
			WiDbHelper dbHelper = getDatabase();

			int companyId = companyInfo.getCpyId();

			ContentValues values = new ContentValues();
			values.put("companyId", companyId);

			boolean exist = dbHelper.hasRecord("table_company",
					values);
			values.clear();
			fillCompanyInfo(companyInfo, values);

			if (exist) {
				values.remove("companyId");
				retCode = dbHelper.updateRows("table_company",
						values,
						"companyId='%q'",
						new String[] { String.valueOf(companyId) });
				logInfo("[updateCompanyInfo] -- update companyInfo : "
						+ companyInfo.toString() + ", ret : " + retCode);
			} else {
				retCode = (int)dbHelper.insert("table_company", values);
				logInfo("[updateCompanyInfo] -- insert companyInfo : "
						+ companyInfo.toString() + ", rowId : " + retCode);
			}
		}
		return retCode;
	
	}

	@Override
	public int deleteCompany(int companyId) {
		WiDbHelper dbHelper = getDatabase();
		int ret = -1;
		// A companyId of -1 deletes all companies. It does not touch the unread table, unlike the
		// single-company branch.
		if (companyId == -1) {
			ret = dbHelper.deleteRows("table_company", null, null);
		} else {
			String[] whereParams = new String[] { String.valueOf(companyId) };
			// The unread flag is cleared first, which also broadcasts a "no unread" state for the
			// company before its row is deleted.
			setCompanyUnread(companyId,false);

			ret = dbHelper.deleteRows("table_company",
					"companyId='%q'", whereParams);
		}

		return ret;
	
	}

	@Override
	public CompanyIDInfor getCompanyId(int companyId) {
		CompanyIDInfor companyInfo = null;
		WiDbHelper dbHelper = getDatabase();
		Cursor cursor = dbHelper.query("table_company", null,
				"companyId='%q'",
				new String[] { String.valueOf(companyId) }, null, null, null);

		ArrayList<CompanyIDInfor> companyList = readCompanyList(cursor);
		if (companyList != null && companyList.size() != 0) {
			companyInfo = companyList.get(0);
		}

		return companyInfo;
	}

	@Override
	public ArrayList<CompanyIDInfor> getCompanyIds() {

		WiDbHelper dbHelper = getDatabase();
		// Active companies are listed first, then companies in ascending id order.
		Cursor cursor = dbHelper.query("table_company", null, null,
				null, null, null, "isActive desc,companyId asc");

		return readCompanyList(cursor);
	
	}

	@Override
	public int deleteCompanyIds(ArrayList<Integer> companyIdList) {
		
		int retCode = 0;
		if (companyIdList == null) {
			logDebug("[activeCompanyList] -- params error : companyIdList == null *** ");
			retCode = -1;
		} else {
			WiDbHelper dbHelper = getDatabase();
			try {
				dbHelper.beginTransaction();

				logDebug("[activeCompanyList] -- begin activeCompany *** ");

				for (Integer companyId : companyIdList) {
					logDebug("[activeCompanyList] --  activeCompany :  "
							+ companyId);
					// The return value is the total number of company rows set active. Ids not
					// present in the table add 0.
					retCode += activateCompany(companyId);
				}

				logDebug("[activeCompanyList] -- end activeCompany *** ");
			} finally {
				dbHelper.commitTransaction();
			}
		}

		return retCode;
	
	}

	@Override
	public int activateCompany(int companyId) {
		
		WiDbHelper dbHelper = getDatabase();

		ContentValues values = new ContentValues();
		values.put("companyId", companyId);
		int retCode = 0;

		boolean exist = dbHelper.hasRecord("table_company", values);
		values.clear();

		if (exist) {
			// Only isActive is written. Other company columns stay as they are.
			values.put("isActive", 1);
			retCode =

			dbHelper.updateRows("table_company", values,
					"companyId='%q'",
					new String[] { String.valueOf(companyId) });

		} else {
			logDebug("[activeCompany] -- company not exist : " + companyId);
		}
		return retCode;
	
	}

	/**
	 * 读取Org list
	 * 
	 * @param cursor
	 * @return
	 */
	private ArrayList<OrgInfor> readOrgList(Cursor cursor) {
		ArrayList<OrgInfor> orgList = new ArrayList<OrgInfor>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {

					OrgInfor orgInfo = new OrgInfor();
					orgInfo.setOrgId(cursor.getInt(cursor
							.getColumnIndex("orgId")));
					orgInfo.setpOrgId(cursor.getInt(cursor
							.getColumnIndex("parentId")));
					String orgName = cursor.getString(cursor
							.getColumnIndex("orgName"));
					// fillOrgInfo stores an org literally named "null" as the quoted string
					// "\"null\"". This line reverses that, so the name round-trips unchanged.
					if("\"null\"".equals(orgName)){
						orgName = "null";
					}
					orgInfo.setOrgName(orgName);

					String childerns = cursor.getString(cursor
							.getColumnIndex("childerns"));
					orgInfo.paseJsonToChildrens(childerns);
					orgList.add(orgInfo);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return orgList;
	}

	private ContentValues fillOrgInfo(int companyId, OrgInfor orgInfo,
			ContentValues values) {
		if (orgInfo == null) {
			logDebug("[fillOrgInfo] -- params error : orgInfo == null *** ");
		} else {
			if (values == null)
				values = new ContentValues();

			values.put("companyId", companyId);
			values.put("orgId", orgInfo.getOrgId());
			String orgName = orgInfo.getOrgName();
			// This quotes the literal name "null" before storage, and readOrgList removes the
			// quotes again. Both directions must change together.
			if("null".equals(orgName)){
				orgName = "\"null\"";
			}
			if (orgName != null)
				values.put("orgName",
						orgName);
			values.put("parentId", orgInfo.getpOrgId());
			if (orgInfo.getChildernsJson() != null)
				values.put("childerns",
						orgInfo.getChildernsJson());

		}

		return values;
	}

	@Override
	public int saveOrgList(int companyId, OrgListInfo orgListInfo) {
		
		int ret = 0;
		boolean isSaveSupported = false;
		
		if (orgListInfo == null) {
			logDebug("[updateOrgInfos] -- params error : orgListInfo == null *** ");
			ret = -1;
		} else {

			int version = orgListInfo.getOrgVersion();

			ArrayList<OrgListInfo.OrgOption> opList = orgListInfo.getOpList();

			WiDbHelper dbHelper = getDatabase();

			try {
				dbHelper.beginTransaction();
				if (opList != null) {
					for (OrgListInfo.OrgOption orgOption : opList) {
						if (orgOption != null) {
							int opType = orgOption.getOpType();

							ArrayList<OrgInfor> orgList = orgOption
									.getOrgList();
							if (orgList != null) {
								for (OrgInfor orgInfo : orgList) {
									if (orgInfo != null) {
										// Op type 1 removes the org and moves its contacts to -3.
										// Op type 2 upserts the org. ret keeps only the result of
										// the last operation applied.
										if (1 == opType) {
											ret = deleteOrg(companyId,
													orgInfo.getOrgId());

										} else if (2 == opType) {
											ret = saveOrganization(companyId,
													orgInfo);
										} else {
											logDebug("[updateOrgInfos] -- unkown option type : "
													+ opType);
										}
									}
								}
							}
						}
					}
				}

				// After the operations are applied, the company must always have an org with id
				// -3. Contacts are moved into it on org deletion and by default.
				checkUnGroupOrg(companyId);
				isSaveSupported = true;
            } catch (Exception e) {
                logDebug("[updateOrgInfos] -- update exception : " + e.getMessage());
			} finally {
				dbHelper.commitTransaction();
			}

			// The org version and the cache refresh happen only when no exception was thrown. On
			// success, ret becomes the result of updateVersion.
			if (isSaveSupported) {
				ret = WiDbHelperMgr.getInstance().getMiscDao()
						.saveVersion(companyId, 1, version);
				ContactsCacheManager.getInstance().refreshIfCached(companyId);
			}

		}

		return ret;
	}

	private void checkUnGroupOrg(int companyId) {

		logInfo("[checkUnGroupOrgInfo] -- companyId : " + companyId);

		OrgInfor orgInfo = getOrganization(companyId, -3);
		if (orgInfo == null) {
			int newOrgId = -3;
			// The company root node is the org whose parentId is -1. If no such org exists, the -3
			// org is attached to parent -999.
			int pid = findCompanyNodeOrgId(companyId);
			int parentId = pid;
			String orgName = "未分组";
			OrgInfor newOrgInfor = new OrgInfor();
			newOrgInfor.setOrgId(newOrgId);
			newOrgInfor.setpOrgId(parentId);
			newOrgInfor.setOrgName(orgName);

			logInfo("[checkUnGroupOrgInfo] -- 没有\"未分组\",手动添加一个 : "
					+ newOrgInfor);

			saveOrganization(companyId, newOrgInfor);
		}

	}

	private int findCompanyNodeOrgId(int companyId) {
		int orgId = -999;

		WiDbHelper dbHelper = getDatabase();
		Cursor query = dbHelper.query("table_orgs", new String[] {
				"orgId" }, 
				"companyId='%q' AND parentId='%q'", new String[] {
						String.valueOf(companyId),
						String.valueOf(-1) }, null, null, null);

		if (query != null) {
			if (query.moveToFirst()) {
				orgId = query.getInt(query
						.getColumnIndex("orgId"));
			}
			query.close();
		}

		logInfo("[findCompanyNodeOrgId] -- companyId: " + companyId
				+ ", company node orgId : " + orgId);

		return orgId;
	}

	@Override
	public int saveOrganization(int companyId, OrgInfor orgInfo) {
	

		int ret = -1;
		if (orgInfo == null) {
			logDebug("[updateOrgInfo] -- params error : orgInfo == null *** ");
		} else {

			WiDbHelper dbHelper = getDatabase();
			// 判断记录是否存在
			ContentValues values = new ContentValues();
			values.put("companyId", companyId);
			values.put("orgId", orgInfo.getOrgId());
			
			boolean exist = dbHelper.hasRecord(
					"table_orgs", values);
			values.clear();
			fillOrgInfo(companyId, orgInfo, values);
			if (exist) {
				// The key columns are removed, so the update writes only the non-key fields of the
				// matched row.
				values.remove("companyId");
				values.remove("orgId");

				ret = dbHelper.updateRows(
						"table_orgs",values,"companyId='%q' AND orgId='%q'", new String[] {
						String.valueOf(companyId),
						String.valueOf(orgInfo.getOrgId()) });

			} else {
				ret = (int) dbHelper.insert("table_orgs", values);

			}

		}
		return ret;
	
	}
	

	@Override
	public int updateOrgName(int companyId, int orgId, String newOrgName) {
		
	
		int ret = 0;
		
		if (TextUtils.isEmpty(newOrgName)) {
			logDebug("[updateOrgName] -- params error : newOrgName is empty *** ");
			ret = -1;
		} else {
		
			WiDbHelper dbHelper = getDatabase();
			// 判断记录是否存在
			ContentValues values = new ContentValues();
			values.put("companyId", companyId);
			values.put("orgId", orgId);
			boolean exist	 = dbHelper.hasRecord("table_orgs", values);
			values.clear();

			if (exist) {
				String[] whereArgs = new String[]{String.valueOf(companyId),String.valueOf(orgId)};

				values.put("orgName", newOrgName);

				String whereClause = "companyId='%q' AND orgId='%q'";
				
				ret = dbHelper.updateRows("table_orgs", values, whereClause, whereArgs);

				// The cache is notified only when a row actually changed. A missing org leaves ret
				// at 0.
				if (ret > 0){
					// 循环发给各个联系人页面
					ContactsCacheManager.getInstance().updateOrgName(companyId, orgId, newOrgName);
				}
			}
		}
		

		return ret;
		
	
	}

	@Override
	public OrgInfor getOrganization(int companyId, int orgId) {
		OrgInfor orgInfo = null;

		WiDbHelper dbHelper = getDatabase();

		String where = "companyId='%q' AND orgId='%q'";
		String[] whereArgs = new String[] { String.valueOf(companyId),
				String.valueOf(orgId) };

		Cursor cursor = dbHelper.query("table_orgs", null, where,
				whereArgs, null, null, null);

		ArrayList<OrgInfor> orgList = readOrgList(cursor);

		if (orgList != null && orgList.size() > 0) {
			orgInfo = orgList.get(0);
		}

		return orgInfo;
	
	
	}

	@Override
	public ArrayList<OrgInfor> getOrganizations(int companyId) {
		WiDbHelper dbHelper = getDatabase();
		Cursor cursor = dbHelper.query("table_orgs", null,
				"companyId='%q'",
				new String[] { String.valueOf(companyId) }, null, null, null);

		return readOrgList(cursor);
	}

	@Override
	public int deleteOrg(int companyId, int orgId) {
	
		WiDbHelper dbHelper = getDatabase();

		int deleteRows = dbHelper.deleteRows("table_orgs",
				"companyId='%q' AND orgId='%q'", 
						new String[] {
				String.valueOf(companyId), String.valueOf(orgId) });

		// 重置改组织下的人员为未分组
		String where = "companyId='%q' AND orgId='%q'";
		String[] whereArgs = new String[] { String.valueOf(companyId),
				String.valueOf(orgId) };

		ContentValues values = new ContentValues();
		// Contacts of the removed org are reassigned to org -3 rather than deleted.
		values.put("orgId", -3);
		dbHelper.updateRows("table_contacts", values, where, whereArgs);

		return deleteRows;
		
	
	}

	@Override
	public int deleteOrgs(int companyId) {

		WiDbHelper dbHelper = getDatabase();
		// This removes every org row of the company and returns the number deleted.
		int deleteRows = dbHelper.deleteRows("table_orgs",
				"companyId='%q'",
				new String[] { String.valueOf(companyId) });

		return deleteRows;
	}

	@Override
	public int updateContact(int companyId, ContactUpdateInfo contacts) {
		int result = 0;
		boolean isUpdateSupported = false;

		if (contacts == null) {
			logDebug("[updateContactsList] -- params error : contacts == null *** ");
			result = -1; // 错误码
		} else {

			logInfo("[updateContactsList] -- companyId : " + companyId);

			// 1.更新通讯录
			ArrayList<ContactUpdateInfo.OperationOption> opList = contacts.getOpList();

			WiDbHelper dbHelper = getDatabase();
			/** 本次更新是否涉及至当前登录用户 */
			boolean isCurrentUserChanged = false;
			long selfUaid = UserManager.getInstance().getCurrentUid();

			long[] toDeleteContacts = null;
			long[] toUpdateAlertContacts= null;

			try {
				dbHelper.beginTransaction();

				if (opList != null && opList.size() > 0) {

					for (ContactUpdateInfo.OperationOption operationOption : opList) {
						int opType = operationOption.getOpType();
						if (operationOption != null) {
							ArrayList<ContactBaseInfor> userList = operationOption
									.getUserList();

							if (userList != null) {
                                // Op type 1 deletes the listed users and op type 2 (re)creates
                                // them. The arrays are sized to the list of the current option,
                                // and the indexes below restart at 0 for every option.
                                final int TYPE_DELETE = 1, TYPE_CREATE = 2;
                                if (TYPE_DELETE == opType && !userList.isEmpty()) {
									toDeleteContacts = new long[userList.size()];
								} else if (TYPE_CREATE == opType && !userList.isEmpty()){
									toUpdateAlertContacts = new long[userList.size()];
                                }
								int deleteIndex = 0;
								int updateAlarmIndex = 0;

								for (ContactBaseInfor basicInfor : userList) {
									if (basicInfor != null) {
										long uAId = basicInfor.getUAId();
										if (!isCurrentUserChanged
												&& selfUaid == uAId) {
											isCurrentUserChanged = true; // 本次更新修改了当前用户
										}

										if (TYPE_DELETE == opType) {
											// Deletes in this path post a status change for each
											// removed contact. The create path deletes silently
											// (false), because the contact is written back right
											// away.
											deleteContact(dbHelper, companyId,
													uAId, true);
											toDeleteContacts[deleteIndex] = uAId;
											deleteIndex++;
										} else if (TYPE_CREATE == opType) { // org->add->update,需要判断是否有头像更新

											// An existing row is deleted and then rewritten. The
											// old iconId and friend flag are captured first, so
											// the friend flag survives the rewrite.
											int oldIconId = -1;
											boolean orgIsFriend = false;
											ContactBaseInfor info = WiDbHelperMgr
											.getInstance().getContactDao()
											.getContact(companyId, uAId);

											if (info != null){
												oldIconId = info.getIconId();
												orgIsFriend = info.isFriend();
												deleteContact(dbHelper, companyId,
													uAId, false);
											}

											logInfo("oldIconid = " + oldIconId + " new id " + basicInfor.getIconId());
											saveContactBaseInfo(dbHelper,
													companyId, basicInfor, orgIsFriend);
											
											// An avatar alert is queued only when both the old and
											// new icon ids are known (not -1) and they differ. For
											// example, old 5 and new 7 queues the user. A contact
											// that did not exist before (old -1) is not queued.
											// Slots that are never filled stay 0.
											if (basicInfor.getIconId() != -1 && oldIconId != -1
													&& basicInfor.getIconId() != oldIconId){
												toUpdateAlertContacts[updateAlarmIndex] = uAId;
												updateAlarmIndex++;
											}
										} else {
											logDebug("[updateContactsList] -- unkown option type: "
													+ opType
													+ ", detail: "
													+ basicInfor.toString());
										}

									}
								}
							}
						}

					}
				}
				// This is reached only if no exception was thrown while applying the operations.
				// The address version and the broadcasts below depend on it.
				isUpdateSupported = true;
			} catch (Exception e) {
				result = -1;
			} finally {
				dbHelper.commitTransaction();
			}

			// The version is bumped as type 0 (contacts), and saveOrgList uses type 1 for orgs.
			// The returned result becomes the value of updateVersion.
			if (isUpdateSupported) {
				// 2.更新版本号
				result = WiDbHelperMgr.getInstance()
						.getMiscDao()
						.saveVersion(companyId, 0,
								contacts.getAddrVersion());
				ContactsCacheManager.getInstance().refreshIfCached(companyId);

				// The delete broadcast is sent on every successful update, even when no deletions
				// happened. In that case the extra is null.
				Intent deleteIntent = new Intent("action_broadtcast_delete_user");
				deleteIntent.putExtra("cpyId", companyId);
				deleteIntent.putExtra("del_users", toDeleteContacts);
				LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(deleteIntent);

				if (toUpdateAlertContacts != null && toUpdateAlertContacts.length > 0){

                    Intent alarmIntent = new Intent("action_broadtcast_add_user");
                    alarmIntent.putExtra("cpyId", companyId);
                    alarmIntent.putExtra("add_users", toUpdateAlertContacts);
                    LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(alarmIntent);
				}
			}
			// The current user's info is downloaded again only after that company's init state
			// machine has finished.
			if (isCurrentUserChanged) { // 更新包括当前用户信息，需要重新拉取新的用户信息
				if (CompanyManager.getInstance().getStateMachine(companyId)
						.getState() == InitCompanyInfoStateMachine.CompanyProcessState.STATE_FINISHED) {
					CompanyMessageHandler.getInstance().downloadUserInfo(
							selfUaid);
				}
			}
		}

		return result;

	}

	@Override
	public int saveCompanyUsers(int companyId,
			ArrayList<CompanyUserInforForAdd> list,
			AddCompanyUserResult addCompanyUserResult) {
		int ret = 0;
		if (list == null || list.isEmpty()){
			logDebug("[addCompanyUserInfor] -- params error : list is empty *** ");
			return ret;
		}

		if (addCompanyUserResult == null
				|| addCompanyUserResult.getSuccList() == null
				|| addCompanyUserResult.getSuccList().isEmpty()) {

			logDebug("[addCompanyUserInfor] --  success list is empty *** ");
		} else {
			WiDbHelper dbHelper = getDatabase();
			ArrayList<AddUserSuccessInfor> succList = addCompanyUserResult
					.getSuccList();
			try {
				dbHelper.beginTransaction();
				for (AddUserSuccessInfor successInfor : succList) {
					for (CompanyUserInforForAdd companyUserInfor : list) {

						String uPhone = successInfor.getuPhone();
						// Phone numbers pair each success entry with its request entry. One user
						// with several orgs gets one row per org.
						if (uPhone.equals(companyUserInfor.getuPhone())) {

							ArrayList<CompanyOrgInfor> orgList = companyUserInfor
									.getOrgList();

							// A user added with no org is placed in org -3, so every insert writes
							// at least one row.
							if (orgList == null || orgList.isEmpty()) {
								orgList = new ArrayList<CompanyOrgInfor>();
								CompanyOrgInfor orgInfor = new CompanyOrgInfor();
								orgInfor.setOrgId(-3);
								orgList.add(orgInfor);
							}
							for (CompanyOrgInfor companyOrgInfor : orgList) {
								ContentValues values = new ContentValues();
								values.put("companyId", companyId);
								values.put("uaid",
										successInfor.getUAId());
								values.put("user_name",
										companyUserInfor.getuName());
								values.put("phone_num",
										companyUserInfor.getuPhone());
								values.put("group_level",
										companyUserInfor.getgLevel());
								values.put("iconId",
										companyUserInfor.getIconId());
								values.put("orgId",
										companyOrgInfor.getOrgId());
								values.put("rankSeq", 1);
								

								
								String userName = companyUserInfor.getuName();
								
								String pinyin = PinyinHelper.getInstance().getPinyin(userName);
								// Initials come from the phone number when the name is empty, so a
								// contact with no name can still be indexed by letters.
								String nameForInitials = TextUtils.isEmpty(userName) ? companyUserInfor.getuPhone() : userName;
								
								String[] letters = PinyinHelper.getInstance().getInitials(nameForInitials);
								String pysx = "";
								// Each initial is followed by a comma, for example ["z","s"]
								// becomes "z,s,". Readers split on ",".
								if (letters != null && letters.length > 0) {
									for (String str : letters) {
										pysx += str;
										pysx += ",";
									}
								}
								if (!TextUtils.isEmpty(pinyin)) {
									values.put("pinyin", pinyin);
								}
								if (!TextUtils.isEmpty(pysx)) {
									values.put("pysx", pysx);
								}
								
								values.put("sex",
										companyUserInfor.getSex());
								values.put("birthday",
										companyUserInfor.getBthDate());
								values.put("work_tel",
										companyUserInfor.getwPhone());
								values.put("work_email",
										companyUserInfor.getwEmail());
								values.put("work_no",
										companyUserInfor.getwNO());
								long insert = dbHelper.insertOrReplace(
										"table_contacts",
												values);
								// ret adds up the row ids returned by insertOrReplace. It is not a
								// row count.
								ret += insert;
							}
						}
					}

				}
			} catch (Exception e) {
				// An exception stops processing and returns the sum reached so far. The finally
				// block still resets the tables.
				return ret;
			} finally {
				dbHelper.commitTransaction();
			}
		}

		return ret;
	
	
	}

	@Override
	public int removeContact(int companyId, long uaId) {
		WiDbHelper dbHelper = getDatabase();

		int count = dbHelper.deleteRows("table_contacts",
				"companyId='%q' AND uaid='%q'", 
						new String[] {
				String.valueOf(companyId), String.valueOf(uaId) });
		// The org DAO is notified only when a row was actually deleted, so views holding this
		// contact can refresh.
		if (count > 0){ // 删成功了，发消息给包含人员的通讯录能及时刷新
            WiDbHelperMgr.getInstance().getChatMessageDao().deleteConversationAndMessages(companyId, uaId, false);
		}

		return count;
	}

	@Override
	public int updateContactDetail(int companyId, long uaId, String phone,
			String email, int sex, String userName) {

		WiDbHelper dbHelper = getDatabase();
		String where = "companyId='%q' AND uaid='%q'";
		String[] whereArgs = new String[] { String.valueOf(companyId),
				String.valueOf(uaId) };

		ContentValues values = new ContentValues();
		values.put("work_tel", phone);
		values.put("work_email", email);
		values.put("sex", sex);
		values.put("user_name", userName);

		int count = dbHelper.updateRows("table_contacts", values,
				where, whereArgs);
		nameCache.remove(uaId);

		return count;
	
	}

	private ContentValues fillBaseContactInfo(ContactBaseInfor basicInfor,
			ContentValues values) {

		if (basicInfor == null) {
			logDebug("[fillBaseContactInfo] -- params error : info == null *** ");
		} else {
			if (values == null)
				values = new ContentValues();

			values.put("uaid", basicInfor.getUAId());
			if (basicInfor.getuName() != null)
				values.put("user_name", basicInfor.getuName());

			if (basicInfor.getuPhone() != null)
				values.put("phone_num", basicInfor.getuPhone());
			values.put("group_level", basicInfor.getgLevel());
			values.put("iconId", basicInfor.getIconId());
			values.put("isActive", basicInfor.getIsActive());
			
			values.put("kx_id", basicInfor.getKxID());

			values.put("userType", basicInfor.getUserType());
			values.put("mstp_id", basicInfor.getMstpId());

			values.put("headImg", basicInfor.getHeadimg());
			values.put("user_name", basicInfor.getuName());
			values.put("is_friend",
					basicInfor.getIsFriend());
			values.put("ext0", basicInfor.getRemark());
		}
		return values;
	}

	private int saveContactBaseInfo(WiDbHelper dbHelper, int companyId,
			 ContactBaseInfor basicInfor, boolean isFriend) {
		int ret = 0;
		if (basicInfor == null) {
			logDebug("[saveContactBaseInfo] -- params error : info == null *** ");
			ret = -1;
		} else {
		//更新自己的头像
			if (basicInfor != null
					&& basicInfor.getUAId() == UserSession.getUserId()) {

				// When the saved contact is the logged-in user, the cached login icon path is
				// updated to the new iconId.
				AppPreferences.saveLoginUserIcon(basicInfor.getUAId(),
						CacheDirs.getIconPath(basicInfor.getUAId(),
								basicInfor.getIconId()));
			}

			String userName = basicInfor.getuName();
			
			String pinyin = PinyinHelper.getInstance().getPinyin(userName);
			String nameForInitials = TextUtils.isEmpty(userName) ? basicInfor.getuPhone() : userName;
			
			String[] letters = PinyinHelper.getInstance().getInitials(nameForInitials);
			String pysx = "";
			if (letters != null && letters.length > 0) {
				for (String str : letters) {
					pysx += str;
					pysx += ",";
				}
			}
		
			
			ArrayList<ContactBaseInfor.ContactOrgInfo> orgList = basicInfor.getOrgList();
			// A contact with no org is stored under -3 with rankSeq 0. The list is also written
			// back to the bean, so the caller sees the default org.
			if (orgList == null || orgList.isEmpty()) {
				orgList = new ArrayList<ContactBaseInfor.ContactOrgInfo>();
				ContactBaseInfor.ContactOrgInfo orgInfo = new ContactBaseInfor.ContactOrgInfo();
				orgInfo.setOrgId(-3);
				orgInfo.setRankSeq(0);
				orgList.add(orgInfo);
				basicInfor.setOrgList(orgList);
			}
			if (orgList != null) {
				for (ContactBaseInfor.ContactOrgInfo orgInfo : orgList) {
					int orgId = orgInfo.getOrgId();
					int rankSeq = orgInfo.getRankSeq();

					ContentValues values = new ContentValues();
					values = fillBaseContactInfo(basicInfor, values);
					values.put("companyId", companyId);
					values.put("orgId", orgId);
					values.put("rankSeq", rankSeq);
					values.put("sex", basicInfor.getSex());
					// The isFriend argument overrides the is_friend value set by
					// fillBaseContactInfo.
					values.put("is_friend",
							isFriend ? 1 : 0);
					
					if (!TextUtils.isEmpty(pinyin)) {
						values.put("pinyin", pinyin);
					}
					if (!TextUtils.isEmpty(pysx)) {
						values.put("pysx", pysx);
					}
					// One row is inserted per org. ret ends up as the row id of the last insert.
					ret = (int) dbHelper.insert(
							"table_contacts", values);
				}
			}
		}

		return ret;
	
	}

	public int saveContactInfoWithOrgs(WiDbHelper dbHelper, int companyId,
			ContactBaseInfor basicInfor) {
		int ret = 0;
		if (basicInfor == null) {
			logDebug("[saveContactBaseInfo] -- params error : info == null *** ");
			ret = -1;
		} else {
			//更新自己的头像
			if (basicInfor != null
					&& basicInfor.getUAId() == UserSession.getUserId()) {
				AppPreferences.saveLoginUserIcon(basicInfor.getUAId(),
						CacheDirs.getIconPath(basicInfor.getUAId(),
								basicInfor.getIconId()));
			}

			String userName = basicInfor.getuName();
			
			String pinyin = PinyinHelper.getInstance().getPinyin(userName);
			String nameForInitials = TextUtils.isEmpty(userName) ? basicInfor.getuPhone() : userName;
			
			String[] letters = PinyinHelper.getInstance().getInitials(nameForInitials);
			String pysx = "";
			if (letters != null && letters.length > 0) {
				for (String str : letters) {
					pysx += str;
					pysx += ",";
				}
			}
			

			ArrayList<ContactBaseInfor.ContactOrgInfo> orgList = basicInfor.getOrgList();
			if (orgList == null || orgList.isEmpty()) {
				orgList = new ArrayList<ContactBaseInfor.ContactOrgInfo>();
				ContactBaseInfor.ContactOrgInfo orgInfo = new ContactBaseInfor.ContactOrgInfo();
				orgInfo.setOrgId(-3);
				orgInfo.setRankSeq(0);
				orgList.add(orgInfo);
				basicInfor.setOrgList(orgList);
			}
			if (orgList != null) {
				for (ContactBaseInfor.ContactOrgInfo orgInfo : orgList) {
					int orgId = orgInfo.getOrgId();
					int rankSeq = orgInfo.getRankSeq();

					// 1.1.1 判断是否存在
					ContentValues values = new ContentValues();
					values.put("companyId", companyId);
					values.put("uaid", basicInfor.getUAId());
					values.put("orgId", orgId);

					// Existence is checked per (companyId, uaid, orgId). Existing rows are updated
					// without their key columns, and missing ones are inserted.
					boolean isExist = dbHelper.hasRecord(
							"table_contacts", values);

					values.clear();
					values = fillBaseContactInfo(basicInfor, values);
					values.put("companyId", companyId);
					values.put("orgId", orgId);
					values.put("rankSeq", rankSeq);
					
					if (!TextUtils.isEmpty(pinyin)) {
						values.put("pinyin", pinyin);
					}
					if (!TextUtils.isEmpty(pysx)) {
						values.put("pysx", pysx);
					}

					if (isExist) {
						values.remove("companyId");
						values.remove("uaid");
						values.remove("orgId");
						ret = dbHelper
								.updateRows(
										"table_contacts",values,
										"companyId='%q' AND orgId='%q' AND uaid='%q'", new String[] {
										String.valueOf(companyId),
										String.valueOf(orgId),String.valueOf(basicInfor.getUAId()) });
					} else {
						ret = (int) dbHelper.insert(
								"table_contacts", values);
					}
				}
			}
		}

		return ret;
	
	}

	@Override
	public int saveContactExtension(int companyId, long uaId,
			ContactExtensionInfo exInfor) {
		int ret = 0;
		if (exInfor == null) {
			logDebug("[saveContactExtensionInfo] -- params error : detailInfo == null *** ");
			ret = -1;
		} else {
			WiDbHelper dbHelper = getDatabase();

			ArrayList<ContactExtensionInfo.ContactExtensionOrgInfo> orgList = exInfor.getOrgList();
			// If there is no org list, the extension is applied to the -3 row with postId -1 and
			// the default post name.
			if (orgList == null || orgList.isEmpty()) {
				orgList = new ArrayList<ContactExtensionInfo.ContactExtensionOrgInfo>();
				ContactExtensionInfo.ContactExtensionOrgInfo orgInfor = new ContactExtensionInfo.ContactExtensionOrgInfo();
				orgInfor.setOrgId(-3);
				orgInfor.setPostId(-1);
				orgInfor.setPostName("员工");
				orgList.add(orgInfor);
			}
			if (orgList != null) {
				try {
					dbHelper.beginTransaction();
					for (ContactExtensionInfo.ContactExtensionOrgInfo orgInfor : orgList) {
						ContentValues values = new ContentValues();
						values.put("companyId", companyId);
						values.put("uaid", uaId);
						values.put("orgId", orgInfor.getOrgId());
						boolean isExist = dbHelper
								.hasRecord("table_contacts",
										values);
						values.clear();

						values = fillContactExtensionInfo(exInfor, values);
						if (orgInfor.getPostName() != null)
							values.put("post_name",
									orgInfor.getPostName());
						values.put("postId", orgInfor.getPostId());
						// Extension data is written only onto contact rows that already exist.
						// Orgs without a base row are skipped.
						if (isExist) {
							ret = dbHelper
									.updateRows(
											"table_contacts",
											values,
											"companyId='%q' AND orgId='%q' AND uaid='%q'", 
											new String[] {
											String.valueOf(companyId),
											String.valueOf(orgInfor.getOrgId()),
											String.valueOf(uaId)
											});
						}
					}
				} catch (Exception e) {
					logDebug("[saveContactExtensionInfo] -- "
							+ e.getMessage());
				} finally {
					dbHelper.commitTransaction();
				}
			}
		}
		return ret;
	}

	private ContentValues fillContactExtensionInfo(
			ContactExtensionInfo ceInfor, ContentValues values) {

		if (ceInfor == null) {
			logDebug("[fillContactExtensionInfo] -- params error : info == null *** ");
		} else {
			if (values == null)
				values = new ContentValues();

			values.put("sex", ceInfor.getSex());
			values.put("birthday", ceInfor.getBthDate());
			if (ceInfor.getwPhone() != null)
				values.put("work_tel", ceInfor.getwPhone());
			if (ceInfor.getwEmail() != null)
				values.put("work_email", ceInfor.getwEmail());
			if (ceInfor.getwNO() != null)
				values.put("work_no", ceInfor.getwNO());
			if (ceInfor.getuDefined() != null)
				values.put("custom_info", ceInfor.getuDefined());
		}
		return values;
	
	}

	@Override
	public int saveOrgAddressBook(int companyId, int orgId, DownloadOrgAddressResult bean) {
		
		int ret = -1;
		if (bean == null) {
			logDebug("[saveContactsListByOrgId] -- params error : bean == null *** ");
		} else {
			WiDbHelper dbHelper = getDatabase();
			ret = 0;

			try {
				dbHelper.beginTransaction();

				ArrayList<ContactBaseInforInOrg> userList = bean
					.getUserList();
				if (userList != null) {
					for (ContactBaseInforInOrg user : userList) {
						// The requested orgId is set on each user before conversion, so every
						// saved row belongs to that org.
						user.setOrgId(orgId);
						ContactBaseInfor info = new ContactBaseInfor(user);
						// ret holds the result of the last user saved. An exception sets ret to
						// -1.
						ret = saveContactInfoWithOrgs(dbHelper, companyId, info);
					}
				}
			} catch (Exception e) {
				ret = -1;
			} finally {
				dbHelper.commitTransaction();
			}
		}

		return ret;
	
	}

	private int deleteContact(WiDbHelper dbHelper, int companyId, long uAId,boolean postBoradcast) {

		String whereClause = "companyId='%q' AND uaid='%q'";
				
		  String[]whereArgs = new String[]{String.valueOf(companyId),String.valueOf(uAId)};
		// The cached display name is dropped before the delete, so a later lookup reads the
		// database again.
		nameCache.remove(uAId);
		int count = dbHelper.deleteRows("table_contacts",
				whereClause, whereArgs);
		
		// A status change is posted only when the caller asks for it and at least one row was
		// removed.
		if (postBoradcast && count > 0){ // 删除成功了
            WiDbHelperMgr.getInstance().getChatMessageDao().deleteConversationAndMessages(companyId, uAId, false);
		}

		return count;
	}

	@Override
	public int deleteCompanyContacts(int companyId) {

		WiDbHelper dbHelper = getDatabase();
		// This removes every contact row of the company and returns the number deleted.
		int deleteRows = dbHelper.deleteRows(
				"table_contacts", "companyId='%q'", new String[] { String.valueOf(companyId) });
		return deleteRows;
	}

	@Override
	public int clearFriends(int userId) {
		return getDatabase().deleteRows("table_contacts", "companyId='%q' AND is_friend='%q'",
				new String[] { String.valueOf(userId), "1" });
	}

	@Override
	public ArrayList<ContactBaseInfor> getContactList(int companyId) {
		String whereClause = "companyId='%q'";

		String[] whereArgs = new String[] { String.valueOf(companyId) };

		ArrayList<ContactBaseInfor> userList = queryContacts(whereClause, whereArgs); 

		return userList;
	}

	@Override
	public ArrayList<ContactBaseInfor> getContactsByIds(int companyId,
			ArrayList<Integer> orgIds) {
		
		ArrayList<ContactBaseInfor> userList = null;
		String whereClause = "companyId='%q'";
		String[] whereArgs = new String[] {String.valueOf(companyId) };
		if (orgIds != null && orgIds.size() > 0) {

			// For example, orgIds [3,5] builds "companyId='%q' AND orgId IN ('%q','%q')" with args
			// [cid,"3","5"]. A null or empty list returns all contacts of the company.
			int size = orgIds.size();
			whereArgs = new String[size+1];
			whereArgs[0] = String.valueOf(companyId);
			whereClause += " AND ";
			whereClause += "orgId IN (";
			for (int i = 0; i < size; i++ ) {
				whereClause += "'%q'";
				if (i < size - 1) {
					whereClause += ",";
				} else {
					whereClause += ")";
				}
				whereArgs[i + 1] = String.valueOf(orgIds.get(i));
			}


		}
		userList = queryContacts(whereClause,whereArgs);

		return userList;
	}

	@Override
	public ArrayList<ContactBaseInforInOrg> getOrgContacts(int companyId,
			int orgId) {
		ArrayList<ContactBaseInforInOrg> compatibleUserList = new ArrayList<ContactBaseInforInOrg>();


		String whereClause = "companyId='%q' AND orgId='%q'";
		String[] whereArgs = new String[] { String.valueOf(companyId),
				String.valueOf(orgId) };
		ArrayList<ContactBaseInfor> userList = queryContacts(whereClause,whereArgs);
		if (userList != null) {
			for (ContactBaseInfor info : userList) {
				compatibleUserList.add(new ContactBaseInforInOrg(info));
			}
		}
		return compatibleUserList;
	}

	@Override
	public int updateContactFlag(int companyId, long uaId, boolean isFriend) {


		WiDbHelper dbHelper = getDatabase();

		String whereClause = "companyId='%q' AND uaid='%q'";
		String[] whereArgs = new String[] { String.valueOf(companyId),
				String.valueOf(uaId) };

		ContentValues values = new ContentValues();
		values.put("is_friend", isFriend ? 1 : 0);

		  int count = dbHelper.updateRows("table_contacts",values,whereClause,
		  whereArgs);
		 
		if (count > 0){
			ContactsCacheManager.getInstance().postStatusChange(companyId, uaId, isFriend);

		}

		return count;
	}

	@Override
	public ArrayList<ContactBaseInfor> getContactsInOrg(int companyId) {
		// The filter compares uaid with 1, so only the row whose uaid is 1 in this company is
		// returned.
		String whereClause = "companyId='%q' AND uaid='%q'";

		String[] whereArgs = new String[] { String.valueOf(companyId),
				String.valueOf(1) };

		ArrayList<ContactBaseInfor> userList = queryContacts(whereClause, whereArgs);

		return userList;
	}

	private ArrayList<ContactBaseInfor> queryContacts(String where,
			String[] whereArgs) {
		WiDbHelper dbHelper = getDatabase();

		Cursor cursor = dbHelper.query("table_contacts", null, where, whereArgs,
				null, null, null);

		return readContacts(cursor);
	
	}

	/**
	 * 读取通讯录Cursor
	 * 
	 * @param cursor
	 * @return
	 */
	private ArrayList<ContactBaseInfor> readContacts(Cursor cursor) {
		// Table rows are one per (uaid, orgId) pair. Rows with the same uaid are merged into one
		// bean, and each row adds one entry to that bean's org list. The result is built from a
		// HashMap, so its order does not follow the cursor order.
		Map<Long, ContactBaseInfor> contactMap = new HashMap<Long, ContactBaseInfor>();

		if (cursor != null) {

			if (cursor.moveToFirst()) {
				do {

					ContactBaseInfor userBean = null;

					long uAId = cursor.getLong(cursor
							.getColumnIndex("uaid"));

					// The fields shared by every row are read only from the first row seen for a
					// uaid. Later rows for that uaid add only their orgId and rankSeq.
					if (contactMap.containsKey(uAId)) {
						userBean = contactMap.get(uAId);
					}

					if (userBean == null) {
						userBean = new ContactBaseInfor();

						userBean.setOrgList(new ArrayList<ContactBaseInfor.ContactOrgInfo>());

						userBean.setUAId(uAId);

						String uName = cursor.getString(cursor
								.getColumnIndex("user_name"));
						String phoneNum = cursor.getString(cursor
								.getColumnIndex("phone_num"));
						// The display name falls back to the phone number when user_name is empty.
						// The raw phone number is still stored separately below.
						if (TextUtils.isEmpty(uName)) {
							userBean.setuName(phoneNum);
						} else {
							userBean.setuName(uName);
						}

						userBean.setuPhone(phoneNum);
						userBean.setgLevel(cursor.getInt(cursor
								.getColumnIndex("group_level")));

						userBean.setIconId(cursor.getInt(cursor
								.getColumnIndex("iconId")));
						userBean.setIsActive(cursor.getInt(cursor
								.getColumnIndex("isActive")));
						userBean.setNamePinyin(cursor.getString(cursor
								.getColumnIndex("pinyin")));

						userBean.setIsWorB(cursor.getInt(cursor
								.getColumnIndex("wb_status")));

						userBean.setRemark(cursor.getString(cursor
								.getColumnIndex("ext0")));
						
						userBean.setVoipNumber(cursor.getString(cursor
								.getColumnIndex("work_tel")));

						String pysx = cursor.getString(cursor
								.getColumnIndex("pysx"));
						if (!TextUtils.isEmpty(pysx)) {
							// pysx is stored with a trailing comma, for example "z,s,".
							// String.split drops the trailing empty piece, so this yields
							// ["z","s"].
							String[] split = pysx.split(",");
							userBean.setNamePinyinArr(split);
						}

						int friendFlag = cursor.getInt(cursor
								.getColumnIndex("is_friend"));

						// Any is_friend value other than 0 or 1 is read as 0. Callers therefore
						// only ever see 0 or 1.
						if (friendFlag != 1
								&& friendFlag != 0) {

							friendFlag = 0;
						}
						userBean.setIsFriend(friendFlag);

						userBean.setUserType(cursor.getInt(cursor
								.getColumnIndex("userType")));

						userBean.setHeadimg(cursor.getString(cursor
								.getColumnIndex("headImg")));

						userBean.setMstpId(cursor.getString(cursor
								.getColumnIndex("mstp_id")));
						
						userBean.setKxID(cursor.getString(cursor
							.getColumnIndex("kx_id")));
					}

					ContactBaseInfor.ContactOrgInfo orgInfo = new ContactBaseInfor.ContactOrgInfo();
					orgInfo.setOrgId(cursor.getInt(cursor
							.getColumnIndex("orgId")));
					orgInfo.setRankSeq(cursor.getInt(cursor
							.getColumnIndex("rankSeq")));

					userBean.getOrgList().add(orgInfo);

					// The bean is mapped only once. Later rows change the same instance through
					// getOrgList(), so there is no need to put it again.
					if (!contactMap.containsKey(uAId)) {
						// 重没有重复才添加进去
						contactMap.put(uAId, userBean);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return new ArrayList<ContactBaseInfor>(contactMap.values());
	}

	private ArrayList<ContactExtensionInfo> readContactExtensions(Cursor cursor) {
		Map<Long, ContactExtensionInfo> infors = new HashMap<Long, ContactExtensionInfo>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ContactExtensionInfo eInfor = null;
					long uaId = cursor.getLong(cursor
							.getColumnIndex("uaid"));
					if (infors.containsKey(uaId)) {
						eInfor = infors.get(uaId);
					}
					if (eInfor == null) {
						eInfor = new ContactExtensionInfo();
						eInfor.setOrgList(new ArrayList<ContactExtensionInfo.ContactExtensionOrgInfo>());
						eInfor.setSex(cursor.getInt(cursor
								.getColumnIndex("sex")));
						eInfor.setBthDate(cursor.getLong(cursor
								.getColumnIndex("birthday")));

						eInfor.setwPhone(cursor.getString(cursor
								.getColumnIndex("work_tel")));
						eInfor.setwEmail(cursor.getString(cursor
								.getColumnIndex("work_email")));
						eInfor.setwNO(cursor.getString(cursor
								.getColumnIndex("work_no")));
						eInfor.setuDefined(cursor.getString(cursor
								.getColumnIndex("custom_info")));
					}
					ContactExtensionInfo.ContactExtensionOrgInfo orgInfo = new ContactExtensionInfo.ContactExtensionOrgInfo();
					orgInfo.setOrgId(cursor.getInt(cursor
							.getColumnIndex("orgId")));
					orgInfo.setPostId(cursor.getInt(cursor
							.getColumnIndex("postId")));
					String postName = cursor.getString(cursor
							.getColumnIndex("post_name"));
					if (TextUtils.isEmpty(postName)) {
						postName = "员工";
					}
					orgInfo.setPostName(postName);
					eInfor.getOrgList().add(orgInfo);

					if (!infors.containsKey(uaId)) {
						infors.put(uaId, eInfor);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		ArrayList<ContactExtensionInfo> infor = new ArrayList<ContactExtensionInfo>(infors.values());

		return infor;
	}

	@Override
	public ArrayList<Integer> getAttentionOrgIds(int companyId) {
		WiDbHelper dbHelper = getDatabase();
		Cursor cursor = dbHelper.query("table_attention_orgs", null,
				"companyId='%q'",
				new String[] { String.valueOf(companyId) }, null, null, null);
		ArrayList<Integer> orgIdList = new ArrayList<Integer>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String orgIds = cursor.getString(cursor
							.getColumnIndex("orgIds"));

					if (!TextUtils.isEmpty(orgIds)) {
						String[] split = orgIds.split(",");
						for (String str : split) {
							// Pieces that fail to parse, or that are negative, are skipped. This
							// includes the empty piece after a trailing comma.
							int id = StringUtils.parseIntOrDefault(str, -1);
							if (id > -1) {
								orgIdList.add(id);
							}
						}
					}

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return orgIdList;
	}

	@Override
	public int saveAttentionOrgIds(int companyId, ArrayList<Integer> orgIdList) {
		WiDbHelper dbHelper = getDatabase();
		// The company's attention row is replaced: the old one is deleted and a single new one is
		// inserted.
		dbHelper.deleteRows(
				"table_attention_orgs",
				"companyId='%q'",
				new String[] { String.valueOf(companyId) });

		// For example, [3,5] is stored as "3,5,". getAttentionOrgIds parses this back into [3,5].
		String orgIds = "";
		if (orgIdList != null) {
			for (Integer orgId : orgIdList) {
				orgIds += orgId;
				orgIds += ",";
			}
		}

		ContentValues values = new ContentValues();
		values.put("companyId", String.valueOf(companyId));
		values.put("orgIds", orgIds);
		long insert = dbHelper.insert("table_attention_orgs", values);
		return (int) insert;
	}

	@Override
	public ContactBaseInfor getContact(int companyId, long uAId) {
		ContactBaseInfor contactBaseInfor = null;
		String where = "companyId='%q' AND uaid='%q'";
		String[] whereArgs = new String[] { String.valueOf(companyId),
				String.valueOf(uAId) };
		ArrayList<ContactBaseInfor> queryContacts = queryContacts(where,whereArgs);

		if (queryContacts != null && queryContacts.size() > 0) {
			contactBaseInfor = queryContacts.get(0);
		}

		return contactBaseInfor;
	}

	@Override
	public int updateContactIcon(int companyId, long uAId, int iconId) {

		WiDbHelper dbHelper = getDatabase();
		String whereClase = "uaid='%q' AND companyId='%q'";
		String[] whereArgs = new String[] { String.valueOf(uAId),
				String.valueOf(companyId) };

		ContentValues values = new ContentValues();

		values.put("iconId", iconId);
		int count = dbHelper.updateRows("table_contacts", values,
				whereClase, whereArgs);
		// 更新icon
		ContactsCacheManager.getInstance().updateContactIcon(companyId, uAId, iconId);
		Logger.debug("xiaoming","updateIconByUaId-->" + count);
		return count;
	}

	public void clearCache(){
		nameCache.clear();
		remarkCache.clear();
	}
	@Override
	public boolean isContactInOrg(int companyId, long uaId) {
		boolean exist = false;


		// Non-positive ids return false without querying the database.
		if (companyId <= 0 || uaId <= 0){
			return exist;
		}

		WiDbHelper dbHelper = getDatabase();

		String where = "companyId='%q' AND uaid='%q'";

		String[] whereArgs = new String[] { String.valueOf(companyId),
				String.valueOf(uaId), };

		Cursor cursor = dbHelper.query("table_contacts", null,
				where, whereArgs, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				exist = true;
			}
			cursor.close();
		}
		return exist;
	}

	@Override
	public String getContactName(int companyId, long uaId) {
		String cacheName = "user_name";
		String cachePhone = "phone_num";
		// The name cache is keyed only by uaid, so the first company looked up supplies the cached
		// name for every company. It holds at most 100 entries.
		if (nameCache.containsKey(uaId)) {
			// 从缓存中取出
			return nameCache.get(uaId);
		} else {
			WiDbHelper dbHelper = getDatabase();
			String where = "companyId='%q' AND uaid='%q'";
			String[] whereArgs = new String[] { String.valueOf(companyId),
					String.valueOf(uaId), };
			Cursor cursor = dbHelper.query("table_contacts",
					new String[] { cacheName,cachePhone }, where, whereArgs, null, null, null);

			// The fallback order is user_name, then phone_num, then the uaid as text. The fallback
			// value is cached too.
			String mstpId = "" + uaId;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					mstpId = cursor.getString(cursor
							.getColumnIndex(cacheName));
					
					if (TextUtils.isEmpty(mstpId)){
						mstpId = cursor.getString(cursor
								.getColumnIndex(cachePhone));
					}
					
					if (TextUtils.isEmpty(mstpId)) {
						mstpId = "" + uaId;
					}
				}
				cursor.close();
			}
			
			nameCache.put(uaId, mstpId);
			return mstpId;
		}
	}

	public void putRemark(long uaid, String remark) {
		remarkCache.put(uaid, remark);
	}

	@Override
	public String getContactAvatar(int companyId, long uaId) {
		String mstp_id = null;
		WiDbHelper dbHelper = getDatabase();
		String where = "companyId='%q' AND uaid='%q'";
		String[] whereArgs = new String[] { String.valueOf(companyId),
				String.valueOf(uaId), };
		Cursor cursor = dbHelper.query("table_contacts",
				new String[] { "user_name", "ext0" }, where, whereArgs, null, null, null);


		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String remark = cursor.getString(cursor
						.getColumnIndex("ext0"));
				// A non-null ext0 refreshes the remark cache. The remark is shown when it is
				// non-empty, otherwise user_name is shown.
				if (remark != null) {
					if (remarkCache.containsKey(uaId)) {
						remarkCache.remove(uaId);
					}
					remarkCache.put(uaId, remark);
				}
				if (TextUtils.isEmpty(remark)) {
					mstp_id = cursor.getString(cursor
						.getColumnIndex("user_name"));
				} else {
					mstp_id = remark;
				}

			}
			cursor.close();
		}
		return mstp_id;
	}

	@Override
	public ContactExtensionInfo getContactExtension(int companyId, long uAId) {
		ContactExtensionInfo eInfo = null;

		ArrayList<ContactExtensionInfo> readContactExtensions = readContactExtensions(
				getDatabase().query(
						"table_contacts",
						null,
						"companyId='%q' AND uaid='%q'",
						new String[] { String.valueOf(companyId),
								String.valueOf(uAId) }, null, null, null));
		if (readContactExtensions != null && readContactExtensions.size() > 0) {
			eInfo = readContactExtensions.get(0);
		}

		return eInfo;
	}

	@Override
	public int getContactIconId(int companyId, long uaId) {
		// The loop keeps the iconId of the last matching row. If no row matches, the result is -1.
		int iconId = -1;
		WiDbHelper dbHelper = getDatabase();
		String where = "companyId='%q' AND uaid='%q'";
		String[] whereArgs = new String[] { String.valueOf(companyId),
				String.valueOf(uaId), };
		Cursor cursor = dbHelper.query("table_contacts",
				new String[] { "iconId" }, where, whereArgs, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					iconId = cursor.getInt(cursor
							.getColumnIndex("iconId"));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return iconId;
	}

	@Override
	public int saveWorkBoardList(int uid, DownloadWBListResult result) {
		logInfo("setWBList");

		if (result == null || result.getUserList().size() == 0)
			return -1;
		WiDbHelper dbHelper = getDatabase();

		Iterator<DownloadWBListResult.WBUser> iterator = result.getUserList().iterator();

		dbHelper.beginTransaction();
		try {
			while (iterator.hasNext()) {
				DownloadWBListResult.WBUser wBUser = iterator.next();
				int wbType = wBUser.getWbType();
				// Existing contacts get their wb_status updated. Otherwise the values go to an
				// insert on the "wb_status" table.
				for (Long uaid : wBUser.getUAIdList()) {
					ContentValues values = new ContentValues();
					values.put("uaid", uaid);
					values.put("companyId", uid);

					boolean isExist = dbHelper.hasRecord(
							"table_contacts", values);
					if (isExist) {
						logInfo("isExist");
						values.remove("uaid");
						values.remove("companyId");
						String whereClause = "uaid='%q' AND companyId='%q'";
						String[] whereArgs = new String[] {
								String.valueOf(uaid), String.valueOf(uid) };
						values.put("wb_status", wbType);
						dbHelper
								.updateRows(
										"table_contacts",
										values,
										whereClause, whereArgs
										);
					} else {
						logInfo("insert ");
						values.put("wb_status", wbType);
						dbHelper.insert("wb_status", values);
					}
				}
			}
		} finally {
			logInfo("setWBList db close");
			dbHelper.commitTransaction();
		}
		return 0;
	}

	@Override
	public int savePosts(int companyId,
			ArrayList<DownloadCompanyPostListResult.PostInfo> list) {
		
		logInfo("[updatePostInfoList] -- companyId : " + companyId);
		
		int ret = -1;

		if (list == null) {
			logDebug("[updatePostInfoList] -- params error: list == null *** ");
		} else {

			// All posts of the company are cleared first (postId -1), so the saved list replaces
			// the old one completely.
			deletePostInfo(companyId, -1);


			ret = 0;
			if (!list.isEmpty()) {

				WiDbHelper dbHelper = getDatabase();
				try {
					dbHelper.beginTransaction();
					for (DownloadCompanyPostListResult.PostInfo postInfo : list) {
						ret += savePost(companyId, postInfo);
					}
				} finally {
					dbHelper.commitTransaction();
				}
			} else {
				logDebug("[updateGroupList] -- gList is empty *** ");
			}

		}

		return ret;
	
	}

	@Override
	public int deletePostInfo(int companyId, int postId) {
		
		logInfo("[deletePostInfo] -- companyId : " + companyId + ", postId : "
				+ postId);

		int ret = 0;

		WiDbHelper dbHelper = getDatabase();
		String[] whereArgs;
		String whereClause;
		// A postId of -1 deletes every post of the company.
		if (postId == -1) {
			whereClause = "companyId='%q'";
			whereArgs = new String[] { String.valueOf(companyId), };
		} else {
			whereClause = "companyId='%q' AND postId='%q'";

			whereArgs = new String[] { String.valueOf(companyId),
					String.valueOf(postId), };
		}
		ret = dbHelper.deleteRows("table_post_info",
				whereClause, whereArgs);
		return ret;
	
	}

	@Override
	public int savePost(int companyId, DownloadCompanyPostListResult.PostInfo postInfor) {
		
		int ret = 0;
		if (postInfor == null) {
			logDebug("[addPostInfo] -- params error: infor == null *** ");
		} else {
			logInfo("[addPostInfo] -- companyId : " + companyId
					+ ", PostInfo : " + postInfor);

			WiDbHelper dbHelper = getDatabase();
			ContentValues values = new ContentValues();
			values.put("companyId", companyId);
			values.put("postId", postInfor.getPostId());
			values.put("postName", postInfor.getPostName());
			// insertOrReplace lets a repeated postId overwrite the earlier row.
			ret = (int) dbHelper.insertOrReplace(
					"table_post_info", values);
		}
		return ret;
	
	}

	@Override
	public ArrayList<DownloadCompanyPostListResult.PostInfo> getPosts(int companyId) {
		logInfo("[getPostList] -- companyId : " + companyId);

		WiDbHelper dbHelper = getDatabase();
		Cursor cursor = dbHelper.query("table_post_info",
				null, "companyId='%q'",
				new String[] { String.valueOf(companyId), }, null, null, null);
		return readPostList(cursor);
	
	}

	/**
	 * 读取岗位信息
	 * 
	 * @param cursor
	 * @return
	 */
	private ArrayList<DownloadCompanyPostListResult.PostInfo> readPostList(Cursor cursor) {
		ArrayList<DownloadCompanyPostListResult.PostInfo> infos = new ArrayList<DownloadCompanyPostListResult.PostInfo>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					DownloadCompanyPostListResult.PostInfo pInfo = new DownloadCompanyPostListResult.PostInfo();
					pInfo.setPostId(cursor.getInt(cursor
							.getColumnIndex("postId")));
					pInfo.setPostName(cursor.getString(cursor
							.getColumnIndex("postName")));
					infos.add(pInfo);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return infos;
	}
	
    @Override
    public boolean isCompanyManager(int companyId) {
    	boolean ret = false;
    	
    	CompanyIDInfor company = getCompanyId(companyId);
    
    	
    	if (company != null) {
    		ret = company.isCpyMgr();
    	}
    	logInfo("[isCompanyManager] -- companyId : " + companyId
    			+ ", isManager : " + ret);
		
		return ret;
    }
    @Override
    public boolean isCompanyCreator(int companyId, long uaId) {
    	boolean ret = false;
    	
    	CompanyIDInfor company = getCompanyId(companyId);
    	
    	
    	if (company != null) {
    		ret = uaId == company.getcUAId();
    	}
    	logInfo("[isCompanyCreater] -- companyId : " + companyId
    			+ ",  uaid : " + uaId
    			+ ", isManager : " + ret);
    	
    	return ret;
    }

	@Override
	public int updateContactTag(int companyId, long uaId, String remark){
		WiDbHelper dbHelper = getDatabase();
		ContentValues whereArgs = new ContentValues();
		whereArgs.put("companyId",companyId);
		whereArgs.put("uaid",uaId);

		ContentValues updateValues = new ContentValues();
		updateValues.put("ext0", remark);


		int result = (int) dbHelper.updateRecord("table_contacts", updateValues, whereArgs);
		// A null remark updates the row but leaves the remark cache unchanged.
		if (remark != null) {
			if (remarkCache.containsKey(uaId)) {
				remarkCache.remove(uaId);
			}
			remarkCache.put(uaId, remark);
		}

		return result;
	}

	@Override
	public int updateContactHeadImg(int companyId, long uaId, String headImg) {
		int result;
		WiDbHelper dbHelper = getDatabase();
		ContentValues whereArgs = new ContentValues();
		whereArgs.put("companyId",companyId);
		whereArgs.put("uaid",uaId);

		ContentValues updateValues = new ContentValues();
		updateValues.put("headImg", headImg);

		result = (int) dbHelper.updateRecord("table_contacts", updateValues, whereArgs);

		return result;
	}

	@Override
	public long clearFriendFlag(long uaId, String companyId) {
		int result;
		WiDbHelper dbHelper = getDatabase();
		ContentValues whereArgs = new ContentValues();
		whereArgs.put("companyId",companyId);
		whereArgs.put("uaid",uaId);

		ContentValues updateValues = new ContentValues();
		updateValues.put("is_friend", 0);

		result = (int) dbHelper.updateRecord("table_contacts", updateValues, whereArgs);

		return result;
	}

	@Override
	public long setFriendFlag(long uaId, String companyId) {
		int result;
		WiDbHelper dbHelper = getDatabase();
		ContentValues whereArgs = new ContentValues();
		whereArgs.put("companyId",companyId);
		whereArgs.put("uaid",uaId);

		ContentValues updateValues = new ContentValues();
		updateValues.put("is_friend", 1);

		result = (int) dbHelper.updateRecord("table_contacts", updateValues, whereArgs);

		return result;
	}

	@Override
	public boolean isFriendContact(String companyId, long uaid) {
		boolean result;
		WiDbHelper dbHelper = getDatabase();
		ContentValues values = new ContentValues();
		values.put("companyId",companyId);
		values.put("uaid",uaid);
		values.put("is_friend", 1);
		result = dbHelper.hasRecord("table_contacts", values);
		return result;
	}

	@Override
	public ContactBaseInfor getContactByKxId(int companyId, String kxId) {
		ContactBaseInfor contactBaseInfor = null;
		String where = "companyId='%q' AND kx_id='%q'";
		String[] whereArgs = new String[] { String.valueOf(companyId),
			String.valueOf(kxId) };
		ArrayList<ContactBaseInfor> queryContacts = queryContacts(where,whereArgs);

		if (queryContacts != null && queryContacts.size() > 0) {
			contactBaseInfor = queryContacts.get(0);
		}

		return contactBaseInfor;
	}

	@Override
	public int deleteContactRecord(long companyId, long uaId) {
		int result;
		WiDbHelper dbHelper = getDatabase();
		ContentValues values = new ContentValues();
		values.put("companyId",companyId);
		values.put("uaid",uaId);

		result = (int) dbHelper.deleteRecord("table_contacts", values);

		return result;
	}

	@Override
	public int updateContactAlias(long companyId, long uaId, String userName) {
		int result;
		WiDbHelper dbHelper = getDatabase();
		ContentValues whereValues = new ContentValues();
		whereValues.put("companyId",companyId);
		whereValues.put("uaid",uaId);

		ContentValues values = new ContentValues();
		values.put("user_name", userName);

		result = (int) dbHelper.updateRecord("table_contacts", values, whereValues);
		nameCache.remove(uaId);

		return result;
	}

	@Override
	public int saveFriendList(long userId, List<GetFriendListResponse.FriendListItem> friendsList) {
		if (friendsList == null || friendsList.size() == 0) {
			return 0;
		}
		WiDbHelper dbHelper = getDatabase();
		dbHelper.beginTransaction();
		GetFriendListResponse.FriendListItem friendInfo;
		for (int i = 0; i < friendsList.size(); i++) {
			friendInfo = friendsList.get(i);
			ContentValues whereValues = new ContentValues();
			// Friend rows use the user id as their companyId. saveUserInfo and getCommonUsers read
			// them back with the logged-in user's id in the same column.
			whereValues.put("companyId",userId);
			whereValues.put("uaid", friendInfo.getUserId());
			boolean isExist = dbHelper.hasRecord("table_contacts", whereValues);

			ContentValues values = new ContentValues();
			values.put("companyId", userId);
			values.put("uaid", friendInfo.getUserId());
			values.put("phone_num", friendInfo.getPhone());
			values.put("headImg", friendInfo.getHeadImg());
			values.put("kx_id", friendInfo.getKxID());
			values.put("userType", friendInfo.getUserType());
			values.put("mstp_id", friendInfo.getMstpId());
			values.put("user_name", friendInfo.getNickName());
			values.put("is_friend", 1);
			values.put("work_tel", friendInfo.getVoipAccount());
			values.put("ext0", friendInfo.getRemark());
			values.put("isActive", 1);
			
			String userName = friendInfo.getNickName();
			
			String pinyin = PinyinHelper.getInstance().getPinyin(userName);
			String nameForInitials = TextUtils.isEmpty(userName) ? friendInfo.getPhone() : userName;
			
			String[] letters = PinyinHelper.getInstance().getInitials(nameForInitials);
			String pysx = "";
			if (letters != null && letters.length > 0) {
				for (String str : letters) {
					pysx += str;
					pysx += ",";
				}
			}
			
			if (!TextUtils.isEmpty(pinyin)) {
				values.put("pinyin", pinyin);
			}
			if (!TextUtils.isEmpty(pysx)) {
				values.put("pysx", pysx);
			}
			

			// This upserts on (companyId, uaid), and the key columns are written again as well.
			// The friend flag and isActive are always set to 1.
			if (isExist) {
				dbHelper.updateRecord("table_contacts", values, whereValues);
			} else {
				dbHelper.insert("table_contacts", values);
			}
		}
		// The tables are reset only after the loop finishes. There is no finally block, so an
		// exception skips the reset.
		dbHelper.commitTransaction();
		// friends are the own space's contacts: a cached copy is loaded again, as after a contact update
		ContactsCacheManager.getInstance().refreshIfCached((int) userId);
		return 1;

	}

	@Override
	public ContactBaseInfor getContactByPhone(String phoneNum) {
		ContactBaseInfor contactBaseInfor = null;
		String where = "work_tel='%q'";
		String[] whereArgs = new String[] { phoneNum };
		List<ContactBaseInfor> queryContacts = queryContacts(where,whereArgs);

		if (queryContacts != null && queryContacts.size() > 0) {
			contactBaseInfor = queryContacts.get(0);
		}

		return contactBaseInfor;
	}

	@Override
	public long saveUserInfo(GetUserInfoResponse.GetUserInfoResponseData data) {
		if (data == null) {
			return 0;
		}
		WiDbHelper dbHelper = getDatabase();
		ContentValues whereValues = new ContentValues();
		whereValues.put("companyId",UserSession.getInstance().getLoginUserId());
		whereValues.put("uaid", data.getUserId());

		ContentValues values = new ContentValues();
		values.put("headImg", data.getHeadImg());
		values.put("ext0", data.getRemark());
		values.put("user_name", data.getNickName());
		return dbHelper.updateRecord("table_contacts", values, whereValues);
	}

	@Override
	public ContactDetailInfor getContactDetail(long companyId, long uaId) {
		return queryContactDetail("companyId='%q' AND uaid='%q'",new String[]{String.valueOf(companyId),String.valueOf(uaId)});
	}

	@Override
	public ContactDetailInfor getContactDetailByPhone(long companyId, String kxId) {
		return queryContactDetail("companyId='%q' AND kx_id='%q'",new String[]{String.valueOf(companyId),kxId});
	}

	@Override
	public boolean isContactActived(long companyId, long uaid) {
		boolean result;
		WiDbHelper dbHelper = getDatabase();
		ContentValues values = new ContentValues();
		values.put("companyId",companyId);
		values.put("uaid",uaid);
		result = dbHelper.hasRecord("table_contacts", values);

		return result;
	}

	private ContactDetailInfor queryContactDetail(String where,String[] whereArgs) {
		WiDbHelper dbHelper = getDatabase();
		Cursor cursor = dbHelper.query("table_contacts", null, where, whereArgs,
			null, null, null);

		ContactDetailInfor infor = null;

		if (cursor != null) {
			// Only the first matching row is used. With no match the result is null.
			if (cursor.moveToFirst()) {
					long uaid = cursor.getLong(cursor
						.getColumnIndex("uaid"));
					String userName = cursor.getString(cursor.getColumnIndex("user_name"));
					String phone = cursor.getString(cursor.getColumnIndex("phone_num"));
					String remark = cursor.getString(cursor.getColumnIndex("ext0"));
					String userType = String.valueOf(cursor.getInt(cursor.getColumnIndex("userType")));
					String headImg = cursor.getString(cursor.getColumnIndex("headImg"));
					String mstpId = cursor.getString(cursor.getColumnIndex("mstp_id"));
					String kxId = cursor.getString(cursor.getColumnIndex("kx_id"));
					String voip = cursor.getString(cursor.getColumnIndex("work_tel"));
				infor = new ContactDetailInfor();
				infor.setHeadImg(headImg);
				infor.setKxID(kxId);
				infor.setMstpId(mstpId);
				infor.setPhone(phone);
				// The uaid is narrowed to int here. Values beyond the int range would not survive
				// this conversion.
				infor.setUserId((int)uaid);
				infor.setVoipAccount(voip);
				infor.setRemark(remark);
				infor.setUserType(userType);
				infor.setNickName(userName);
			}
			cursor.close();
		}

		return infor;
	}

	@Override
	public boolean hasContactByKxId(long companyId, String kxId) {
		boolean result;
		WiDbHelper dbHelper = getDatabase();
		ContentValues values = new ContentValues();
		values.put("companyId",companyId);
		values.put("kx_id",kxId);
		result = dbHelper.hasRecord("table_contacts", values);

		return result;
	}

	@Override
	public CommonUserInfo findContact(int companyId, long uaid) {
		List<CommonUserInfo> list = readCommonUsers(getDatabase().query("table_contacts", null,
				"companyId='%q' AND uaid='%q'", new String[] { String.valueOf(companyId), String.valueOf(uaid) },
				null, null, null));
		return list.isEmpty() ? null : list.get(0);
	}

	public List<CommonUserInfo> getCommonUsers() {

		List<CommonUserInfo> commonUserInfoList = null;

		WiDbHelper dbHelper = getDatabase();
		Cursor cursor = dbHelper.query("table_contacts", null, "companyId='%q'",
				new String[] { String.valueOf(AppPreferences.getLoginResponse().getData().getUserId()) }, null, null, null);

		commonUserInfoList = readCommonUsers(cursor);

		return commonUserInfoList;
	}

	/**

	 * 获取常用联系人列表

	 * @param cursor
	 * @return
	 */
	private List<CommonUserInfo> readCommonUsers(Cursor cursor) {

		List<CommonUserInfo> commonUserInfoList = new ArrayList<CommonUserInfo>();

		if (cursor != null) {
			// A new cursor starts before the first row, so moveToNext alone visits every row.
			while (cursor.moveToNext()) {
				CommonUserInfo userinfo = new CommonUserInfo();
				userinfo.setUAId(cursor.getLong(cursor.getColumnIndex("uaid")));

				String uName = cursor.getString(cursor
						.getColumnIndex("user_name"));
				String phoneNum = cursor.getString(cursor
						.getColumnIndex("phone_num"));
				// The display name falls back to the phone number when user_name is empty, the
				// same as readContacts.
				if (TextUtils.isEmpty(uName)) {
					userinfo.setuName(phoneNum);
				} else {
					userinfo.setuName(uName);
				}
				userinfo.setuPhone(phoneNum);
				userinfo.setCompanyId(cursor.getLong(cursor.getColumnIndex("companyId")));
				userinfo.setHeadimg(cursor.getString(cursor.getColumnIndex("headImg")));
				userinfo.setKxID(cursor.getString(cursor.getColumnIndex("kx_id")));
				userinfo.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
				userinfo.setMstpId(cursor.getString(cursor.getColumnIndex("mstp_id")));
				userinfo.setIsFriend(cursor.getInt(cursor.getColumnIndex("is_friend")));
				userinfo.setVoipNumber(cursor.getString(cursor.getColumnIndex("work_tel")));
				userinfo.setRemark(cursor.getString(cursor
						.getColumnIndex("ext0")));
				userinfo.setIsActive(cursor.getInt(cursor
						.getColumnIndex("isActive")));
				userinfo.setNamePinyin(cursor.getString(cursor
						.getColumnIndex("pinyin")));
				String str = cursor.getString(cursor.getColumnIndex("pysx"));
				if (!TextUtils.isEmpty(str)) {
					String[] splitedArr = str.split(",");
				    userinfo.setNamePinyinArr(splitedArr);
				}
				//添加到List中
				commonUserInfoList.add(userinfo);

			}
			cursor.close();
		}

		return commonUserInfoList;
	}


}
