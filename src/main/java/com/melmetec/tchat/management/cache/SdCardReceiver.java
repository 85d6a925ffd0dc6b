/*
 * On every broadcast it receives, the receiver recomputes the cache root and copies it into all
 * three CacheDirs path fields, so later path lookups follow the storage that is now available.
 */
package com.melmetec.tchat.management.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Moves the cache root when the sd card is mounted or taken away.
 */
public class SdCardReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		CacheDirs.log("SdCardReceiver -- " + intent.getAction());
		CacheDirs.cacheRoot = CacheDirs.getCacheRootPath();
		CacheDirs.ROOT_PATH = CacheDirs.cacheRoot;
		CacheDirs.baseDir = CacheDirs.cacheRoot;
	}
}
