/*
 * Static holder for the application Context and for fixed device facts the library reports.
 * setContext also passes the context to NetworkUtil, and getDeviceId needs it to have been set
 * first.
 */
package com.melmetec.mstplib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.melmetec.mstplib.DeviceType;

import java.util.UUID;

public class SDKContext {
    private static final String SDK_NAME = "mstplib";
    private static Context context;
    private static final String TAG = SDKContext.class.getSimpleName();
    private static final String KEY_DEVICE_ID = "device_id";
    private static final int ANDROID_OS = 1;

    private SDKContext() {
        throw new Error("Don't instantiate me");
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        if(ctx != null){
            // The application context is stored instead of the given one, so static state does not
            // keep an Activity alive.
            SDKContext.context = ctx.getApplicationContext();
            NetworkUtil.setContext(SDKContext.context);
        }
    }

    public static int getDeviceType() {
        return DeviceType.PHONE.value();
    }

    public static int getDeviceOS() {
        return  ANDROID_OS;
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getDeviceId() {
        // Reads the id from the "mstplib" preferences. On the first call, or if the stored value
        // is empty, a random UUID is generated and committed, so later calls return the same id.
        SharedPreferences sp = context.getSharedPreferences(SDK_NAME, Context.MODE_APPEND);
        String deviceId = sp.getString(KEY_DEVICE_ID, null);
        if(TextUtils.isEmpty(deviceId)){
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_DEVICE_ID, deviceId);
            editor.commit();
        }
        JniLog.info("deviceId=" +deviceId + "\n");
        return deviceId;
    }
    
    public static String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }
    
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufactory() {
        return Build.MANUFACTURER;
    }
    
    public static String getCpuArch() {
        return System.getProperty("os.arch");
    }

    public static int getDeviceCapability() {
        return -1;
    }

	
}
