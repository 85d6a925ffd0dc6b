package com.yuntongxun.ecsdk.core.config;

import android.content.Context;

import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;

import java.io.File;

// Stand-in for the yuntongxun ECSDK storage folders, under the app's files and external files folders.
public class StoragePaths {
	private static final Context context = CallRenderRegistry.getAppContext();
	public static final String internalPath = new File(context.getFilesDir(), "ECSDK").getPath();
	public static final String sdcardRoot = String.valueOf(context.getExternalFilesDir(null));
	public static final String sdcardPath = new File(sdcardRoot, "ECSDK").getPath();
	public static final String logPath = new File(sdcardPath, "log").getPath();
	public static final String cachePath = new File(sdcardPath, "cache").getPath();
	public static final String mediaPath = new File(sdcardPath, "media").getPath();
	public static final String tmpPath = new File(sdcardPath, "tmp").getPath();
}
