/*
 * Static helpers and device fields used when building requests. The public static fields start
 * with fixed defaults, and initAppVersionInfo overwrites most of them from the package manager and
 * android.os.Build, so reads made before that call see the defaults. The other helpers test
 * strings for emptiness, check network state, read manifest meta-data and the package name, and
 * build a measurement result as a JSON string by hand.
 */
package com.solrono.sdk.measureoperationapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import java.util.Locale;
import java.util.UUID;

public class SystemTools {
    /**
     * Mutable statics; initAppVersionInfo replaces every one except sdkVersion, platform and
     * sdkType.
     */
    public static String sdkVersion = "1.0";// sdk版本号
    public static String osVersion = "4.0";// 操作系统版本号
    public static String platform = "android";// 操作系统类型
    public static String deviceModel = "Robin";// 硬件型号
    public static String deviceBrand = "";// 手机品牌
    public static String hardware = "0000";// 硬件设备
    public static String sdkType = "sdk";
    public static String packageName = "";// 项目包名


    @SuppressLint("DefaultLocale")
    public static String getRandomUUID() {
        // Lowercasing and removing the hyphens turns the 36-character UUID text into 32 hex
        // characters; UUID text has no commas, so the split branch leaves it unchanged.
        String ret = UUID.randomUUID().toString();
        String newStr = ret.toLowerCase().replace("-", "");
        if (isNotEmpty(newStr) && newStr.contains(",")) {
            String[] strs = newStr.split(",");
            newStr = strs[0];
        }
        return newStr;
    }

    public static boolean isEmpty(String string) {
        // Treats null, blank text and the word "null" in any case (after trimming) as empty, so "
        // NULL " counts as empty.
        return string == null || "".equals(string.trim()) || "null".equalsIgnoreCase(string.trim());
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean netAvailable = false;
        // A null context, or no connectivity service, gives false.
        ConnectivityManager conn = context == null ? null : (ConnectivityManager) (context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        if (context != null && conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            // With no active network the result stays false; otherwise it is that network's
            // isAvailable value.
            if (info != null) {
                netAvailable = info.isAvailable();
            }


        }
        return netAvailable;
    }

    public static String getCurrentSystemLanguage() {
        // Locale text such as "en_US".
        return Locale.getDefault().toString();
    }

    public static String getReportResultJson(String bp, String wave, String feature, String bloodWave) {
        // split takes a regular expression, so the bar is escaped; trailing empty parts are
        // dropped, so "120|80|" gives two parts and returns "".
        String[] bps = bp.split("\\|");
        if (bps.length != 3){
            return "";
        }
        // The values are inserted without escaping, so they must not contain quotes or
        // backslashes. "120|80|72" gives {"mark":0,"bp":"120,80","hr":"72",...} with wf, feature
        // and bloodWave taken from the arguments and sr always empty.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{\"mark\":0,");
        stringBuffer.append("\"bp\":\"" + bps[0] + "," + bps[1] + "\",");
        stringBuffer.append("\"hr\":\"" + bps[2] + "\",");
        stringBuffer.append("\"wf\":\"" + wave + "\",");
        stringBuffer.append("\"feature\":\"" + feature + "\",");
        stringBuffer.append("\"bloodWave\":\"" + bloodWave + "\",");
        stringBuffer.append("\"sr\":\"\"}");
        return stringBuffer.toString();
    }

    /**
     * Returns null for a null context or key, for missing meta-data, for a missing key and when
     * the package lookup fails.
     */
    public static String getMetaValue(Context context, String key) {
        ApplicationInfo appInfo = null;
        try {
            if (context != null && key != null) {
                appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = null;
                if (appInfo != null) {
                    bundle = appInfo.metaData;
                }

                if (bundle != null) {
                    return bundle.getString(key);
                }
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The context must not be null; if the package lookup fails, null is returned.
     */
    public static String getAppPackageName(Context context) {
        // 获取packagemanager的实例
        String packageName = null;
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            packageName = packInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }
    /**
     * The package lookup comes first, so if it throws, no field is changed; the exception is only
     * printed.
     */
    public static void initAppVersionInfo(Context context){
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            packageName = packInfo.packageName;
            osVersion = android.os.Build.VERSION.RELEASE;
            deviceModel = android.os.Build.MODEL;
            deviceBrand = Build.BRAND;

            hardware = android.os.Build.HARDWARE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
