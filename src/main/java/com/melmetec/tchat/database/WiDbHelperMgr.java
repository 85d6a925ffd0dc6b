/*
 * Holds, for the whole process, the WiDbHelper of the signed-in user together with the DAO helpers
 * that use it. initDb opens the user's database, or keeps it when the same name and key are
 * already open. It then sets up the user cache, adds missing tables and deletes the temp database.
 * closeDb releases the database. Each DAO getter builds its helper on the first call and keeps it,
 * including across initDb and closeDb. Export and import copy the current database file to and
 * from external storage.
 */
package com.melmetec.tchat.database;

import android.content.Context;
import android.text.TextUtils;

import com.melmetec.tchat.dao.AccessoryDao;
import com.melmetec.tchat.dao.AnnouncementDao;
import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.dao.CollectFileDao;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.dao.ContactMatchDao;
import com.melmetec.tchat.dao.GroupDao;
import com.melmetec.tchat.dao.KeyInfoDao;
import com.melmetec.tchat.dao.MeetingRemindDao;
import com.melmetec.tchat.dao.MessageIdDao;
import com.melmetec.tchat.dao.MiscDao;
import com.melmetec.tchat.dao.TempChatMessageDao;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchats.App;

import java.io.File;

/**
 * @desc 管理mDbHelper对象类
 */
public class WiDbHelperMgr {
	public static final String TAG = "WiDbHelperMgr";

	public static final boolean DEBUG = true;
	
	private static void logDebug(String msg) {
		Logger.debug(TAG, "[WiDbHelperMgr] -- " + msg);
	}
	
	private static void logError(String msg) {
		Logger.error(TAG, "[WiDbHelperMgr] -- " + msg);
	}

	/**
	 * The open user database. It is null before initDb, after closeDb, and until getDbHelper
	 * creates its temp fallback.
	 */
	private WiDbHelper dbHelper;
	
	private DbHelperChatMessage chatMessageDbHelper;
	
	private MgrOrgDbHelper mgrOrgDbHelper;
	
	private AccessKeyDbHelper accessKeyDbHelper;
	
	private GroupMsgStatusDbHelper groupMsgStatusDbHelper;
	
	private TempChatMessageDbHelper tempChatMessageDbHelper;
	
	private AccessoryDbHelper accessoryDbHelper;
	
	private AnnouncementDbHelper announcementDbHelper;
	
	private GroupDbHelper groupDbHelper;
	
	private LocalCommBookDbHelper localCommBookDbHelper;
	
	private ContactDbHelper contactDbHelper;
	
	private FileFavoriteDbHelper fileFavoriteDbHelper;
	
	private RedEnvelopeDbHelper redEnvelopeDbHelper;
	
	private VersionDao versionDao;
	
	private NewFriendDao newFriendDao;
	
	private MeetingNotifyDbHelper meetingNotifyDbHelper;  
	
	/**
	 * Passed to WiDbHelper as the version argument.
	 */
	private final int dbVersion = 1;

	private Context context;

	private static WiDbHelperMgr instance;

	/**
	 * Name of the fallback database, whose file is "temp.db". initDb deletes that file whenever it
	 * opens a database under any other name.
	 */
	private static final String TEMP_DB_NAME = "temp";
	
	/**
	 * True only after initDb has finished all its steps, and false again after closeDb.
	 */
	private boolean inited;

	private WiDbHelperMgr() {
		this.context = App.getAppContext();
		inited = false;
	}

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static WiDbHelperMgr getInstance() {
		WiDbHelperMgr helper;
		if (instance == null) {
			instance = helper = new WiDbHelperMgr();
		} else {
			helper = instance;
		}

		return helper;
	}

	/**
	 * Without an initialized database, a helper for "temp" with an empty key is created and kept
	 * as dbHelper. It stays in use until initDb or closeDb replaces it, and inited stays false.
	 */
	public WiDbHelper getDbHelper() {
		if (dbHelper == null) {
			logError("[getDbHelper] -- woring : db not inited, now return a temp db ...");

			dbHelper = new WiDbHelper(context, TEMP_DB_NAME, dbVersion, "");

			logError(new Exception("error : db not inited, now return a temp db").getMessage());
		}

		return dbHelper;
	}
	
	public boolean isInited()
	{
		return inited;
	}

	/**
	 * Example: with "u1" open under key "k1", initDb("u1","k1") returns at once, while
	 * initDb("u2","k1") releases u1 and opens u2.db. An old name or key that is empty also counts
	 * as a match.
	 */
	public void initDb(String userName, String password) {
		logDebug("[initDb] -- dbName : " + userName + ", key : " + "" + ", is inited : " + inited);

		if (inited) {
			if (dbHelper != null) {
				String oldDbName = dbHelper.getDbName();
				String oldKey = dbHelper.getDbKey();

				logDebug("[initDb] -- oldName : " + oldDbName + ", oldKey : " + (TextUtils.isEmpty(oldKey) ? "" : "******"));

				// An empty old name or the same user with the same key means the open database is
				// reused.
				if (TextUtils.isEmpty(oldDbName) || oldDbName.equals(userName)) {
					if (TextUtils.isEmpty(oldKey) || oldKey.equals(password)) {

						logDebug("[initDb] -- 数据库上次已经成功打开，这次不用再重新打开了 return ... ");

						return;
					}
				}

				logDebug("[initDb] -- 打开的数据和上次打开的库的 dbname 或 key不一致，关闭旧的，打开新的 ... ");

				closeCurrentDb();
			} else {
				logError("[initDb] -- 异常路径，应该不会走到这里的 ： mDbHelper == null ... ");
			}
		}

		dbHelper = new WiDbHelper(context, userName, dbVersion, password);
		
		//初始化用户缓存信息
		WiCacheManagement.getInstance().initUserCache(userName);

		//为了补缺
		getInstance().getDbHelper().createMissingTables();
		
		//清除临时数据库
		if (!userName.equals(TEMP_DB_NAME)) {
			// Skipped when the user is the temp name itself, so the database just opened is not
			// deleted.
			deleteTempDb();
		}
		
		// Set last. An exception in any earlier step leaves it false.
		inited = true;
	}

	/**
	 * Drops the helper and the flag, but DAO helpers built earlier are kept.
	 */
	public void closeDb() {
		closeCurrentDb();

		dbHelper = null;
		
		inited = false;
	}

	/**
	 * Releases the helper but keeps the reference. initDb replaces the reference afterwards, and
	 * import reuses it for the database name.
	 */
	private void closeCurrentDb() {
		if (dbHelper != null) {
			dbHelper.releaseDb();
		}
	}
	
	public MiscDao getMiscDao() {
		// The MiscDao handed out is a VersionDao.
		if(versionDao==null){
			versionDao = new VersionDao();
		}
		return versionDao;
	}

	public CollectFileDao getCollectFileDao() {
		if(fileFavoriteDbHelper==null){
			fileFavoriteDbHelper = new FileFavoriteDbHelper();
			// On the first call only, if the preference says the update is not done, table_collect
			// is dropped and rebuilt. A successful drop sets the preference, so later calls skip
			// the rebuild.
			if(!AppPreferences.isUpdated()){
				//重建此表
				getDbHelper().recreateCollectTable();
			}
		}
		return fileFavoriteDbHelper;
	}
	
	public GroupDao getGroupDao() {
		// Returns the same object as getGroupDbHelper.
		return getGroupDbHelper();
	}

	public AccessoryDao getAccessoryDao() {
		if(accessoryDbHelper==null){
			accessoryDbHelper = new AccessoryDbHelper();
		}
		return accessoryDbHelper;
	}
	
	public MeetingRemindDao getMeetingRemindDao() {
		if(meetingNotifyDbHelper==null){
			meetingNotifyDbHelper = new MeetingNotifyDbHelper();
		}
		return meetingNotifyDbHelper;
	}
	
	public ChatMessageDao getChatMessageDao() {
		if(chatMessageDbHelper==null){
			chatMessageDbHelper = new DbHelperChatMessage();
		}
		return chatMessageDbHelper;
	}

	public ContactDao getContactDbHelper() {
		if(contactDbHelper==null){
			contactDbHelper = new ContactDbHelper();
		}
		return contactDbHelper;
	}

	public RedEnvelopeDbHelper getRedEnvelopeDao() {
		if(redEnvelopeDbHelper==null){
			redEnvelopeDbHelper = new RedEnvelopeDbHelper();
		}
		return redEnvelopeDbHelper;
	}
	
	public GroupMsgStatusDbHelper getGroupMsgStatusDao() {
		if(groupMsgStatusDbHelper==null){
			groupMsgStatusDbHelper = new GroupMsgStatusDbHelper();
		}
		return groupMsgStatusDbHelper;
	}
	
	public KeyInfoDao getKeyInfoDao() {
		if(accessKeyDbHelper==null){
			accessKeyDbHelper = new AccessKeyDbHelper();
		}
		return accessKeyDbHelper;
	}
	
	public TempChatMessageDao getTempChatMessageDao() {
		if(tempChatMessageDbHelper==null){
			tempChatMessageDbHelper = new TempChatMessageDbHelper();
		}
		return tempChatMessageDbHelper;
	}
	
	public GroupDao getGroupDbHelper() {
		if(groupDbHelper==null){
			groupDbHelper = new GroupDbHelper();
		}
		return groupDbHelper;
	}
	
	public AnnouncementDao getAnnouncementDao() {
		if(announcementDbHelper==null){
			announcementDbHelper = new AnnouncementDbHelper();
		}
		return announcementDbHelper;
	}
	
	public MessageIdDao getMessageIdDao() {
		// The MessageIdDao handed out is a MgrOrgDbHelper.
		if(mgrOrgDbHelper==null){
			mgrOrgDbHelper = new MgrOrgDbHelper();
		}
		return mgrOrgDbHelper;
	}
	
	public ContactDao getContactDao() {
		// Returns the same object as getContactDbHelper.
		return getContactDbHelper();
	}

	public ContactMatchDao getContactMatchDao() {
		if(localCommBookDbHelper==null){
			localCommBookDbHelper = new LocalCommBookDbHelper();
		}
		return localCommBookDbHelper;
	}
	
	/**
	 * 将内部数据库导出到SD卡
	 */
	public String exportDbToSdcard() {
		// Stays empty unless the copied file exists at the export path.
		String result = "";
		// Needs dbHelper to be set, otherwise it throws NullPointerException. The file name is the
		// helper's name plus ".db".
		String dbName = dbHelper.getDbName() + ".db";
		String dbPath = App.getAppContext().getDatabasePath(dbName).getPath();
		Logger.error("devuser", "exportDB2Sdcard -- path = " + dbPath);
		String outFilePath = CacheDirs.getDbExportPath(dbName);
		FileUtil.copyFile(dbPath, outFilePath);
		Logger.error("devuser", "exportDB2Sdcard -- outFilePath = " + outFilePath);
		File outFile = new File(outFilePath);
		
		// Success is judged only by whether the output file exists after the copy.
		if (outFile != null && outFile.exists()) {
			Logger.error("devuser", "exportDB2Sdcard -- outFile copy sccuessed :  " + outFile.getPath());
			result = outFile.getPath();
		} else {
			Logger.error("devuser", "exportDB2Sdcard -- outFile copy failed :  " + outFilePath);
		}
		
		return result;
	}

	/**
	 * 从SD卡导入数据库到内部存储
	 */
	public String importDbFromSdcard() {
		String result = "";
		String dbName = dbHelper.getDbName() + ".db";
		File databaseFile = App.getAppContext().getDatabasePath(dbName);
		// The import source is the "db" folder under CacheDirs.ROOT_PATH, using the current
		// database's file name.
		String dbPath = CacheDirs.ROOT_PATH + "db/" + dbName;
		Logger.error("devuser", "exportDB2Sdcard -- path = " + dbPath);
		String outFilePath = databaseFile.getPath();
		// The source is copied beside the live file first; the live file is replaced only after a
		// complete copy, with the current helper closed beforehand.
		File srcFile = new File(dbPath);
		File tmpFile = new File(outFilePath + ".import");
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		if (srcFile.exists()) {
			FileUtil.copyFile(dbPath, tmpFile.getPath());
		}
		// The live file is swapped only when the copy has the same length as the source. For
		// example, a 4096-byte source copied to 4096 bytes is installed, and any other size is
		// discarded.
		if (tmpFile.exists() && tmpFile.length() == srcFile.length()) {
			// The helper is released before its file is deleted. Its reference and inited stay
			// unchanged.
			closeCurrentDb();
			if (databaseFile.exists()) {
				databaseFile.delete();
			}
			tmpFile.renameTo(databaseFile);
		} else if (tmpFile.exists()) {
			tmpFile.delete();
		}
		Logger.error("devuser", "exportDB2Sdcard -- outFilePath = " + outFilePath);
		File outFile = new File(outFilePath);
		
		// Returns the live path whenever a database file exists there, including when nothing was
		// imported.
		if (outFile != null && outFile.exists()) {
			Logger.error("devuser", "exportDB2Sdcard -- outFile copy sccuessed :  " + outFile.getPath());
			result = outFile.getPath();
		} else {
			Logger.error("devuser", "exportDB2Sdcard -- outFile copy failed :  " + outFilePath);
		}
		
		return result;
	}

	/**
	 * 清空所有db文件
	 */
	public void clearAllDbFiles() {
		// Every file in the databases folder is deleted, including ones belonging to helpers that
		// are still open.
		File dir = App.getAppContext().getDatabasePath(TEMP_DB_NAME + ".db").getParentFile();
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] fileArray = dir.listFiles();

		for (File f : fileArray) {
			if (f == null || !f.exists()){
				continue;
			}
			String filePath = f.getPath();
			if(f.delete()){
				Logger.debug("devuser", "clearDb -- delete : " + filePath);
			}
		}
	}

	/**
	 * 删除临时db
	 */
	public void deleteTempDb() {
		// The result of the delete call is not checked.
		File tempDb = App.getAppContext().getDatabasePath(TEMP_DB_NAME + ".db");
		if (tempDb == null || !tempDb.exists()) {
			return;
		}
		
		tempDb.delete();
	}

	public NewFriendDao getNewFriendDao() {
		// Built on the first call and kept afterwards, like the other DAO getters.
		if(newFriendDao==null){
			newFriendDao = new NewFriendDao();
		}
		return newFriendDao;
	}

}
