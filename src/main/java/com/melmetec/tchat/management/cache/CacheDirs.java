/*
 * Builds and creates the app's folder paths on external storage, or in the app's internal files
 * folder when external storage is not mounted. Shared static state ties the calls together.
 * cacheRoot is computed at class load and again by init, initLoginUserCachePath sets loginUserPath
 * for the per-user message, apply and collect paths, and clearAll forgets it. Helpers split and
 * join file names, and many short methods just forward to the path builders.
 */
package com.melmetec.tchat.management.cache;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.io.File;

/**
 * 
 * @description 缓存根目录管理类，创建默认的缓存文件级的默认目录
 * 
 */
public class CacheDirs {

    /**
     * 当前登录的用户Id，例如手机号
     */
    static String loginUserId = "";

    /**
     * Computed while the class loads, so the App context must already be available. It ends with
     * "/cache/", so other paths can be appended to it directly.
     */
    public static String cacheRoot = getCacheRootPath();

    /**
     * 当前登录用户
     */
    public static String loginUserPath;

    /**
     * 存储头像图片的目录，方便管理 CACHE_HEAD_ICON_PATH
     */
    private static String iconCachePath = "";

    /**
     * Prefix of version folder names: version "3" gives "VERSION_3" under the internal files
     * folder.
     */
    public final static String versionPrefix = "VERSION_";

    static void log(String msg) {
	Logger.info(msg);
    }

    /**
     * Created with the class, so this field is never null.
     */
    private static BroadcastReceiver sdCardReceiver = new SdCardReceiver();

    /**
     * 注册sd卡缓存卸载事件
     */
    public static void registerSdCardReceiver() {
	log("WiCacheTools -- registSDCardStatusChangeReceiver *** ");

	IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
	filter.setPriority(1000);
	filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
	filter.addAction(Intent.ACTION_MEDIA_REMOVED);
	filter.addAction(Intent.ACTION_MEDIA_SHARED);
	filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
	// Media broadcasts carry a file: data URI, and a filter without a matching scheme would not
	// receive them.
	filter.addDataScheme("file");
	App.getAppContext().registerReceiver(sdCardReceiver, filter);
    }

    /**
     * 注销sd卡缓存卸载事件
     */
    public static void unregisterSdCardReceiver() {
	log("WiCacheTools -- registSDCardStatusChangeReceiver *** ");

	if (sdCardReceiver != null) {
	    // Must follow registerSdCardReceiver, because the platform throws IllegalArgumentException
	    // when unregistering a receiver that is not registered.
	    App.getAppContext().unregisterReceiver(sdCardReceiver);
	}
    }

    /**
     * 生成程序根目录,并返回
     * 
     * @return /mnt/sdcard/app_data_path/cache/
     */
    public static String getCacheRootPath() {

	File fileDirs = null;

	// The root falls back to the app's internal files directory when external storage is not
	// mounted. The same root choice is repeated in the log, sdk log and root path getters.
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    fileDirs = Environment.getExternalStorageDirectory();
	} else {
	    fileDirs = App.getAppContext().getFilesDir();
	}

	String appDataPath = App.getAppContext().getString(R.string.app_data_path);
	// The result has the form "<storage>/<app_data_path>/cache/", with the trailing slash
	// included.
	String path = fileDirs.getPath() + "/" + appDataPath + "/cache/";

	// The result of createDir is ignored, so the path is returned even if the folder could not be
	// made.
	createDir(path);
	log("WiCacheTools -- getCacheRootPath -- path : " + path);
	return path;
    }

    /**
     * 生成日志根目录
     * 
     * @return
     */
    public static String getLogsRootPath() {

	String path = "";
	File fileDirs = null;
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    fileDirs = Environment.getExternalStorageDirectory();
	} else {
	    fileDirs = App.getAppContext().getFilesDir();
	}
	String appDataPath = App.getAppContext().getString(R.string.app_data_path);
	// This path has no trailing slash, unlike the cache root and the sdk log root.
	path = fileDirs.getPath() + "/" + appDataPath + "/logs";

	if (!createDir(path)) {
	    log("WiCacheTools -- createDir fail -- path : " + path);
	}

	log("WiCacheTools -- getLogsRootPath -- path : " + path);
	return path;
    }

    /**
     * 生成sdk日志根目录
     * 
     * @return
     */
    public static String getSdkLogsRootPath() {

	String path = "";
	File fileDirs = null;
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    fileDirs = Environment.getExternalStorageDirectory();
	} else {
	    fileDirs = App.getAppContext().getFilesDir();
	}
	String appDataPath = App.getAppContext().getString(R.string.app_data_path);
	// Same folder that getRootPath returns.
	path = fileDirs.getPath() + "/" + appDataPath + "/";

	createDir(path);
	log("WiCacheTools -- getSDkLogsRootPath -- path : " + path);
	return path;
    }

    /**
     * 如果指定目录不存在，则生成一个
     * 
     * @param path
     *            文件目录路径
     * @return true: 文件目录存在，或者已创建成功；false : 创建文件目录失败
     */
    public static boolean createDir(String path) {

	boolean result = false;
	// A null or empty path returns false without touching the file system.
	if (!TextUtils.isEmpty(path)) {

	    File dir = new File(path);

	    if (dir.isFile()) {
		log("WiCacheTools -- createDir -- error : " + path + " is a file not cache folder, delete it and reCreate dir ... ");
		// A regular file sitting on the path is removed so the folder can take its place.
		dir.delete();
	    }

	    if (!dir.exists()) {
		// mkdirs also creates any missing parent folders; an entry that already exists counts as
		// success.
		result = dir.mkdirs();
	    } else {
		result = true;
	    }

	}

	return result;
    }

    /**
     * 判断指定路径是否以 "/" 结束，如果不是，则添加
     * 
     * @param path
     * @return
     */
    public static String surePath(String path) {

	// Null or empty input is returned unchanged. Strings are immutable, so callers must use the
	// returned value: "/a/b" gives "/a/b/", and "/a/b/" is returned as is.
	if (TextUtils.isEmpty(path)) {
	    log("WiCacheTools -- surePath -- error : path is empty *** ");
	} else {
	    StringBuffer sb = new StringBuffer(path);
	    if (!sb.toString().endsWith("/")) {
		sb.append("/");
	    }
	    path = sb.toString();
	}
	return path;
    }

    /**
     * 
     * 
     * 通过文件夹路径和文件名生成一个新的文件路径，并保证生成的文件路径唯一，如果文件路径重名，将会重命名 ，例如：10000RecieveFilePath/file(1).txt
     * 
     * @param floderPath
     * @param fileNameExeceptFloderPath
     * @return
     */
    public static String generateNewFilePath(String floderPath, String fileNameExeceptFloderPath) {

	floderPath = surePath(floderPath);

	String newFilePath = floderPath + fileNameExeceptFloderPath;

	String fileName = getFileNameWithoutSuffix(fileNameExeceptFloderPath);
	String nameSuffix = getFileSuffix(fileNameExeceptFloderPath);

	File tempFile = new File(newFilePath);

	int genNum = 0;
	// Numbers are tried from 1 upward until a free name is found: with file.txt and file(1).txt
	// present, "file.txt" becomes "file(2).txt".
	while (tempFile.exists()) {
	    log("WiCacheTools -- genrateAnNewFileNamePath -- new file is exist: " + newFilePath);

	    genNum++;

	    String numberedName = fileName + "(" + genNum + ")" + nameSuffix;
	    newFilePath = floderPath + numberedName;
	    tempFile = new File(newFilePath);
	}

	return tempFile.getPath();
    }

    /**
     * 获去文件的主文件名，无扩展名
     * 
     * @param fileName
     *            例如 "file.png"
     * @return
     */
    public static String getFileNameWithoutSuffix(String fileName) {
	String nameWithoutSuffix = "";
	if (TextUtils.isEmpty(fileName)) {
	    log("WiCacheTools -- getFileNameByFilePath -- error : filePath is empty");
	    // Null or empty input is returned as it is.
	    return fileName;
	}

	nameWithoutSuffix = fileName;

	int suffixIndex = fileName.lastIndexOf(".");

	// An index above 0 keeps names that begin with a dot whole, such as ".nomedia". Only the last
	// dot splits, so "a.tar.gz" gives "a.tar".
	if (suffixIndex > 0) {
	    nameWithoutSuffix = fileName.substring(0, suffixIndex);
	}

	log("WiCacheTools -- getFileNameByFileName --  fileName : " + fileName + ", name without suffix: " + nameWithoutSuffix);

	return nameWithoutSuffix;
    }

    /**
     * 获取文件名字
     * 
     * @param fileName
     *            例如 fileName = "file.png"
     * @return 后缀 例如 ".png"
     */
    public static String getFileSuffix(String fileName) {

	String suffix = "";

	if (TextUtils.isEmpty(fileName)) {
	    log("WiCacheTools -- getFileNameByFilePath -- error : filePath is empty");
	    // Returns the input itself, which may be null, rather than "".
	    return fileName;

	}

	int index = fileName.lastIndexOf(".");

	// "a.tar.gz" gives ".gz" with the dot included; no dot, or only a leading dot, gives "".
	if (index > 0) {
	    suffix = fileName.substring(index);
	}

	log("WiCacheTools -- getFileSuffixByFileName --  fileName : " + fileName + ", suffixName: " + suffix);

	return suffix;
    }

    /**
     * 从文件路径中得到文件名
     * 
     * @param filepath
     *            如："/sdcard/pdf.txt"
     * @return 从文件路径中得到文件名。如：pdf.txt
     */
    public static String getFileName(String filepath) {

	if (!TextUtils.isEmpty(filepath)) {

	    // The forward slash is checked first, so a backslash is used only when no '/' appears:
	    // "C:\docs\a.txt" gives "a.txt".
	    int pos = filepath.lastIndexOf('/');

	    if (pos >= 0) {
		return filepath.substring(pos + 1);
	    }

	    pos = filepath.lastIndexOf('\\');

	    if (pos >= 0) {
		return filepath.substring(pos + 1);
	    }
	}

	// Input without a separator, or null or empty input, is returned as it is.
	return filepath;
    }

    /**
     * 用户登录的时候初始化用户的缓存目录,如果当前用户已经缓存过，不会重复生成
     * 
     * @param uid
     * @return 当前登录用户缓存目录 CACHE_LOGIN_USER_PATH = /mnt/sdcard/app_data_path/cache/uid/
     */
    public static String initLoginUserCachePath(String uid) {

	loginUserId = uid;
	// The returned value is not kept; cacheRoot already ends with "/" from getCacheRootPath.
	surePath(cacheRoot);

	loginUserPath = cacheRoot + loginUserId + "/";
	// LOCAL_FILE_DIR switches to this user's msgCache folder, which is not created here; only the
	// user folder itself is created.
	LOCAL_FILE_DIR = loginUserPath + "msgCache/";

	log("WiCacheTools -- CACHE_LOGIN_USER_PATH -- path : " + loginUserPath);
	createDir(loginUserPath);

	// The return value is whatever AppPreferences gives back after the save.
	AppPreferences.saveCacheLoginUserPath(loginUserPath);

	return AppPreferences.getCacheLoginUserPath();
    }

    /**
     * 生获取当前登錄的用戶的消息緩存路徑，該接口不負責創建目錄
     * 
     * @return msgCachePath = CACHE_LOGIN_USER_PATH/msgCache/msgSendTime
     */
    public static String getMsgCachePath(long msgSendTime) {

	String msgCachePath = "";

	// Before initLoginUserCachePath, or after clearAll sets loginUserPath to null, this returns
	// "".
	if (!TextUtils.isEmpty(loginUserPath)) {

	    surePath(loginUserPath);

	    // loginUserPath "<cacheRoot>138/" and time 42 give "<cacheRoot>138/msgCache/42", with no
	    // trailing slash.
	    msgCachePath = loginUserPath + "msgCache/" + msgSendTime;
	} else {
	    log("WiCacheTools -- generateMsgCachePathForSpecifyContact -- error : CACHE_LOGIN_USER_PATH is empty!!!  please sure you login successed !!! **** ");
	}

	return msgCachePath;
    }

    /**
     * 获取当前登录的用户的消息缩略图缓存路径，该接口不负责创建目录
     * 
     * @return msgCachePath = CACHE_LOGIN_USER_PATH/msgCache/msgSendTime/thumb/
     */
    public static String getMsgThumbCachePath(long msgSendTime) {
	String msgThumbCachePath = "";

	if (!TextUtils.isEmpty(loginUserPath)) {

	    surePath(loginUserPath);

	    // Same folder as getMsgCachePath plus "/thumb/", so this path ends with a slash.
	    msgThumbCachePath = loginUserPath + "msgCache/" + msgSendTime + "/thumb/";
	} else {
	    log("WiCacheTools -- generateMsgThumbCachePathForSpecifyContact -- error : CACHE_LOGIN_USER_PATH is empty!!!  please sure you login successed !!! **** ");
	}
	return msgThumbCachePath;
    }

    /**
     * 生获取当前登录的用户的申请文件缓存目录，该接口不负责创建目录
     * 
     * @return msgCachePath = CACHE_LOGIN_USER_PATH/applyCache/applyPathSuffix
     */
    public static String getApplyCachePath(String applyPathSuffix) {

	String applyCachePath = "";

	if (!TextUtils.isEmpty(loginUserPath)) {
	    surePath(loginUserPath);
	    // applyPathSuffix is appended as given, with no separator added.
	    applyCachePath = loginUserPath + "applyCache/" + applyPathSuffix;
	} else {
	    log("WiCacheTools -- generateApplyCachePathForSpecifyContact -- error : CACHE_LOGIN_USER_PATH is empty!!!  please sure you login successed !!! **** ");
	}
	return applyCachePath;
    }

    public static String getCollectCachePath(String collectPathSuffix) {

	String collectCachePath = "";

	if (!TextUtils.isEmpty(loginUserPath)) {
	    surePath(loginUserPath);
	    // Same rule as the apply path, under "collect/".
	    collectCachePath = loginUserPath + "collect/" + collectPathSuffix;
	} else {
	    log("WiCacheTools -- generateApplyCachePathForSpecifyContact -- error : CACHE_LOGIN_USER_PATH is empty!!!  please sure you login successed !!! **** ");
	}
	return collectCachePath;
    }

    /**
     * 获取当前最新版本的缓存目录
     * 
     * @param v
     * @return String
     * 
     */
    public static String getVersionCachePath(String v) {

	String sRet = "";
	// Always the internal files folder, whatever the external storage state; the folder is not
	// created.
	File fils = App.getAppContext().getFilesDir();

	sRet = (new StringBuilder(String.valueOf(fils.getPath()))).append(File.separator).append(versionPrefix).append(v).toString();

	return sRet;
    }

    /**
     * 获取头像缓存目录，不存在时创建
     * 
     * @return String
     * 
     */
    public static String getIconCachePath() {
	// Built once and kept. clearAll empties it, so the next call rebuilds it from the current
	// cacheRoot and makes the folder again.
	if (TextUtils.isEmpty(iconCachePath)) {
	    iconCachePath = new StringBuilder(String.valueOf(cacheRoot)).append("hd/").toString();
	    createDir(iconCachePath);
	    Logger.debug("getIconCachePath -- head icon cache path -- " + iconCachePath);
	}
	return iconCachePath;
    }

    /**
     * 生成用户头像文件路径
     * 
     * @return String
     * 
     */
    public static String getUserIconPath(DownLoadUserIconRequest iconRequest) {
	StringBuffer sbFileName = new StringBuffer(128);
	sbFileName.append(getIconCachePath());
	// A null request yields the icon folder path alone; ids 7 and 3 give "<cacheRoot>hd/7_3_.png".
	if (null != iconRequest) {
	    // 命名规则为: UAId_IconId_.png
	    sbFileName.append(iconRequest.getUAId()).append("_");
	    sbFileName.append(iconRequest.getIconId()).append("_");
	    sbFileName.append(".png");
	}
	return sbFileName.toString();
    }

    /**
     * 生成头像文件的文件名称
     * 
     * @return String
     * 
     */
    public static String getIconPath(long uaid, int iconId) {
	StringBuffer sbFileName = new StringBuffer(128);
	sbFileName.append(getIconCachePath());
	// If either id is 0 or below, only the folder path is returned.
	if (uaid > 0 && iconId > 0) {
	    // 命名规则为: uaid_iconId_.png
	    sbFileName.append(uaid).append("_");
	    sbFileName.append(iconId).append("_");
	    sbFileName.append(".png");
	}
	return sbFileName.toString();
    }

    /**
     * 根据id生成头像文件路径
     * 
     * @return String
     * 
     */
    public static String getIconPathById(long id) {
	StringBuffer sbFileName = new StringBuffer(128);
	sbFileName.append(getIconCachePath());
	sbFileName.append(id).append(".png");
	return sbFileName.toString();
    }

    /**
     * 根据索引生成头像文件路径
     * 
     * @return String
     * 
     */
    public static String getIconPathByIndex(int index) {
	StringBuffer sbFileName = new StringBuffer(128);
	sbFileName.append(getIconCachePath());
	sbFileName.append(index).append(".png");
	return sbFileName.toString();
    }

    /**
     * 根据传入的名称生成数据库文件的完整路径
     * 
     * @param dbName
     * @return　/mnt/sdcard/app_data_path/cache/db/dbName
     */
    public static String getDbPath(String dbName) {
	// The db folder is created on every call.
	String dbDir = cacheRoot + "db/";
	createDir(dbDir);
	return dbDir + dbName;
    }

    /**
     * 返回应用程序文件目录
     * 
     * @return
     */

    public static String getRootPath() {

	File fileDirs = null;
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    fileDirs = Environment.getExternalStorageDirectory();
	} else {
	    fileDirs = App.getAppContext().getFilesDir();
	}
	String appDataPath = App.getAppContext().getString(R.string.app_data_path);

	// Parent of the cache root: the same base, without "cache/".
	String rootRath = fileDirs.getPath() + "/" + appDataPath + "/";
	createDir(rootRath);

	return rootRath;

    }


    /** Root of the cache folders (the cache root), also the base of group photos and databases. */
    public static String ROOT_PATH = cacheRoot;
    /**
     * ROOT_PATH and baseDir copy cacheRoot once at class load; later changes to cacheRoot reach
     * them only through init.
     */
    public static String baseDir = cacheRoot;
    /** Where pictures the user saves from a chat go. */
    public static String savedImageDir = getRootPath() + "images/";
    /** Files kept on the device that the local-file screen lists: the user's chat files once he is signed in. */
    public static String LOCAL_FILE_DIR = getRootPath() + "files/";

    /** Makes the cache folders (after old data may have been deleted) and watches the sd card. */
    public static void init() {
	// Storage state may have changed since class load, so the cache root and its two aliases are
	// recomputed. savedImageDir and LOCAL_FILE_DIR keep their earlier values and are only created.
	cacheRoot = getCacheRootPath();
	ROOT_PATH = cacheRoot;
	baseDir = cacheRoot;
	createDir(savedImageDir);
	createDir(LOCAL_FILE_DIR);
	registerSdCardReceiver();
    }

    /** Forgets the logged-in user's folders. */
    public static void clearAll() {
	// loginUserPath becomes null, so the per-user path getters return "" until the next login.
	// LOCAL_FILE_DIR is left as the last login set it.
	loginUserId = "";
	loginUserPath = null;
	iconCachePath = "";
    }

    public static String createUserDirs(String uid) {
	return initLoginUserCachePath(uid);
    }

    public static String getChatDir(long msgSendTime) {
	return getMsgCachePath(msgSendTime);
    }

    public static String getChatImgThumbDir(long msgSendTime) {
	return getMsgThumbCachePath(msgSendTime);
    }

    public static String getApplyDir(String applyPathSuffix) {
	return getApplyCachePath(applyPathSuffix);
    }

    public static String getCollectDir(String collectPathSuffix) {
	return getCollectCachePath(collectPathSuffix);
    }

    public static String joinPath(String dir, String fileName) {
	// A slash is added only when dir lacks one: "/a" and "b.txt" give "/a/b.txt".
	return surePath(dir) + fileName;
    }

    public static String getIconFilePath(DownLoadUserIconRequest iconRequest) {
	return getUserIconPath(iconRequest);
    }

    public static String getLogPath() {
	return getSdkLogsRootPath();
    }

    public static String getLogDir() {
	return getLogsRootPath();
    }

    public static String getRootDir() {
	return getRootPath();
    }

    /** Key of a user's current icon. */
    public static String buildIconKey(long uaid, int iconId) {
	// uaid 7 and iconId 3 give "7_3".
	return uaid + "_" + iconId;
    }

    /** File of a user's own avatar. */
    public static String getAvatarPath(int userId) {
	// The int id widens to long, so 12 gives "<cacheRoot>hd/12.png"; getHeadImgPath and
	// getHeadImagePath return this same path.
	return getIconPathById(userId);
    }

    public static String getHeadImgPath(int userId) {
	return getAvatarPath(userId);
    }

    public static String getHeadImagePath(int userId) {
	return getAvatarPath(userId);
    }

    /** Folder of clipped pictures of a type (the avatar type and others). */
    public static String getDirPath(int type) {
	// Type 2 gives "<cacheRoot>image2/", created if missing.
	String dir = cacheRoot + "image" + type + "/";
	createDir(dir);
	return dir;
    }

    /** Folder of a user's own pictures. */
    public static String getUserImageDir(long uaid) {
	// uaid 7 gives "<cacheRoot>7/image/", created if missing.
	String dir = cacheRoot + uaid + "/image/";
	createDir(dir);
	return dir;
    }

    /** Name under which a message file is cached: its file name. */
    public static String toCachePath(String path) {
	// toCachePath, getCacheFileName and getOriginalFileName all return the last path segment
	// through getFileName.
	return getFileName(path);
    }

    public static String getCacheFileName(String path) {
	return getFileName(path);
    }

    public static String getOriginalFileName(String path) {
	return getFileName(path);
    }

    public static String getDownloadDir() {
	String dir = cacheRoot + "download/";
	createDir(dir);
	return dir;
    }

    /** Where a database is copied out to. */
    public static String getDbExportPath(String dbName) {
	// Same path as getDbPath, so the db folder is created too.
	return getDbPath(dbName);
    }
}
