/*
 * Chooses and creates the on-disk root for SDK data, opens account storage under it, and hands
 * that storage out through static methods on one lazily built instance. The internal path is
 * always created, and when external storage is present its log, cache, media and temp folders are
 * created too. getAccountStorage tries to reopen closed storage using the user id held in
 * settings, so a release followed by a later get can bring it back.
 */
package com.yuntongxun.ecsdk.core.manager;

import com.yuntongxun.ecsdk.core.config.SettingsManager;
import com.yuntongxun.ecsdk.core.config.StoragePaths;
import com.yuntongxun.ecsdk.core.log.Logger;

import java.io.File;

public class StorageManager {

	public static final String logTag = Logger.getLogTag(StorageManager.class);
	
	private static StorageManager instance = null;
	
	private final AccountStorage accountStorage;
	private SettingsManager settings;
	private final String basePath;
	
	private StorageManager() {
		
		String path = StoragePaths.internalPath;
        File storagePath = new File(path);
        if (!storagePath.exists()) {
            storagePath.mkdirs();
        }
        File sdcard = new File(StoragePaths.sdcardRoot);
        if (sdcard.exists()) {
            File sdcardPath = new File(StoragePaths.sdcardPath);
            // The external path replaces the internal one only if it already exists or can be
            // created; otherwise data stays on the internal path.
            if (sdcardPath.exists() || sdcardPath.mkdirs()) {
                path = StoragePaths.sdcardPath;
            }
            File logPath = new File(StoragePaths.logPath);
            if (!logPath.exists()) {
                logPath.mkdirs();
            }
            File cachePath = new File(StoragePaths.cachePath);
            if (!cachePath.exists()) {
                cachePath.mkdirs();
            }
            File mediaPath = new File(StoragePaths.mediaPath);
            if (!mediaPath.exists()) {
                mediaPath.mkdirs();
            }
            File tmpPath = new File(StoragePaths.tmpPath);
            if (!tmpPath.exists()) {
                tmpPath.mkdirs();
            }
        }
        File outputPath = new File(path);
        if (!outputPath.exists()) {
            outputPath.mkdirs();
        }
		basePath = path;
		accountStorage = new AccountStorage(this.basePath);
		this.settings = SettingsManager.getInstance();
	}

	public static AccountStorage getAccountStorage(){
			
		final AccountStorage storage = getInstance().accountStorage;
		
		if( storage != null ){
			if(storage.isClosed()){
				//数据库是关闭状态
				Integer userId = (Integer)getInstance().settings
						.getValue(16);
				// A missing or zero id leaves the storage closed, and it is returned that way.
				if ( userId != null && userId != 0) {
					Logger.info(logTag, "auto set up account storage");
					storage.setup(userId);
				}
			} 
		}
		
		return storage;
	}
	
	public static void release(){
		if( instance != null && instance.accountStorage != null ){
			// The instance and its storage object are kept, so the next getAccountStorage call may
			// set the storage up again.
			instance.accountStorage.close();
		}
		
	}
	
	private static StorageManager getInstance(){
		if( instance == null ){
			instance = new StorageManager();
		}
		
		return instance;
	}
}
