/*
 * Saves and reads the last located address in the private preferences file "baidu_push".
 * setAddressInfo writes country, province, city, district, address and both coordinates as strings
 * in one commit. getAddressInfo reads them back into a GeoGraphicInfo, using an empty string for
 * any key that was never written. The remaining constants name keys and files that are neither
 * read nor written in this class.
 */
package com.solrono.sdk.measureoperationapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrono.sdk.bean.GeoGraphicInfo;

public class SharedPreferencesManager {
	// 用户信息定义
	public static final String USER_ID = "USER_ID";
	public static final String DEVICE_ID = "DEVICE_ID";
	public static final String MAIN_MEMBER_ID = "MAIN_MEMBER_ID";
	public static final String PHONE_NUM = "PHONE_NUM";
	public static final String SOUND_CONFIG = "sound_config";
	public static final String FONT_SIZE = "font_size";
	public static final String USER_NAME = "USER_NAME";
	public static final String PASS_WORD = "PASS_WORD";
	public static final String HAS_LOGIN = "HAS_LOGIN";
	public static final String LAST_LOGIN_TIME = "LAST_LOGIN_TIME";
	public static final String LOGIN_SETTING = "login_setting";
	public static final String KEY_BAIDU_PUSH_BIND = "key_baidu_push_bind";
	public static final String BAIDU_PUSH_BIND_TOKEN = "baidu_push_bind_token";
	public static final String BAIDU_PUSH = "baidu_push";
	public static final String SP_WEATHER_INFO = "sp_weather_info";
	public static final String KEY_WEATHER_INFO = "key_weather_info";
	public static final String TRACK_ID = "TRACK_ID";
	public static final String ALBUM_ID = "ALBUM_ID";

	/**
	 * 百度定位信息存储
	 */
	private static final String BAIDU_LOCAL_CITY = "baidu_local_city";
	/**
	 * 百度定位信息存储
	 */
	private static final String BAIDU_LOCAL_PROVINCE = "baidu_local_province";
	/**
	 * 百度定位信息存储
	 */
	private static final String BAIDU_LOCAL_STREET = "baidu_local_street";
	/**
	 * 百度定位信息存储
	 */
	private static final String BAIDU_LOCAL_STREET_NUMBER = "baidu_local_street_number";
	/**
	 * 百度定位信息存储
	 */
	private static final String BAIDU_LOCAL_COUNTRY = "baidu_local_street_country";
	/**
	 * 百度定位信息存储
	 */
	private static final String BAIDU_LOCAL_DISTRICT = "baidu_local_street_district";
	/**
	 * 百度定位信息存储
	 */
	private static final String BAIDU_LOCAL_DETAIL = "baidu_local_street_detail";
	/**
	 * 百度定位信息存储
	 */
	private static final String BAIDU_LOCAL_LATITUDE = "baidu_local_latitude";
	/**
	 * 百度定位信息存储
	 */
	private static final String BAIDU_LOCAL_LONGITUDE = "baidu_local_longitude";

	/**
	 * Names for ECG preference storage; not referenced in this class.
	 */
	private static final String SP_ECG="sp_ecg";
	private static final String KEY_ECG_DATA="key_ecg_data";
	private static final String KEY_ECG_LAST_CHECK_TIME="key_ecg_last_check_time";

	private static final String KEY_SECRET="key_secret";

	/**
	 * @param context application构造地址
	 * @param country 国家
	 * @param province 省
	 * @param city 市
	 * @param district 区
	 * @param address 地址
	 * @param lat 纬度
	 * @param lon 经度
	 */
	public static void setAddressInfo(Context context, String country,
			String province, String city, String district, String address,
			double lat, double lon) {
		// The file name and keys are written as literals that match BAIDU_PUSH and the
		// BAIDU_LOCAL_* values, so renaming a constant does not change what is stored, and both
		// methods must keep using the same literals.
		SharedPreferences sp = context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("baidu_local_street_country", country);
		editor.putString("baidu_local_province", province);
		editor.putString("baidu_local_city", city);
		editor.putString("baidu_local_street_district", district);
		editor.putString("baidu_local_street_detail", address);
		// The coordinates become text through double concatenation, so 39.9 is stored as "39.9",
		// and very small magnitudes use exponent form such as "1.0E-5".
		editor.putString("baidu_local_latitude", lat + "");
		editor.putString("baidu_local_longitude", lon + "");
		// All seven values are written in one synchronous commit, so a later read sees either all
		// of them or none.
		editor.commit();

	}

	/**
	 * @param context application构造地址
	 * @return 地址信息Bean，内含地址信息
	 */
	public static GeoGraphicInfo getAddressInfo(Context context) {
		// Must open the same file as setAddressInfo, or every field reads back empty.
		SharedPreferences sp = context.getSharedPreferences("baidu_push",
				Context.MODE_PRIVATE);
		GeoGraphicInfo geoGraphicInfo = new GeoGraphicInfo();
		// The empty-string defaults mean callers get "" rather than null, and the latitude and
		// longitude stay strings, as stored.
		geoGraphicInfo.country = sp.getString("baidu_local_street_country", "");
		geoGraphicInfo.province = sp.getString("baidu_local_province", "");
		geoGraphicInfo.city = sp.getString("baidu_local_city", "");
		geoGraphicInfo.district = sp.getString("baidu_local_street_district",
				"");
		geoGraphicInfo.address = sp.getString("baidu_local_street_detail", "");
		geoGraphicInfo.latitude = sp.getString("baidu_local_latitude", "");
		geoGraphicInfo.longitude = sp.getString("baidu_local_longitude", "");
		return geoGraphicInfo;
	}

}
